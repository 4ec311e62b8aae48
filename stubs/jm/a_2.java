// Stand-in for the analytics SDK's region (obfuscated as jm.a_2).
package jm;

public enum a_2 {
    Global
}
