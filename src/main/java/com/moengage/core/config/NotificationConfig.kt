package com.moengage.core.config

/**
 * Drawable resource ids of the icons shown with push notifications.
 */
class NotificationConfig(val smallIcon: Int, val largeIcon: Int)
