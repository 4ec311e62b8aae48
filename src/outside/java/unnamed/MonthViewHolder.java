package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garverio.app.R;
import com.google.android.material.datepicker.MaterialCalendarGridView;


/**
 * Holds the title and the day grid of one calendar month.
 */
public final class MonthViewHolder extends ListViewHolder {

  public final TextView monthTitle;

  public final MaterialCalendarGridView monthGrid;

  /**
   * The title is always looked up and tagged as a heading. When showMonthTitle is false it is then
   * set to GONE, so it takes no layout space.
   */
  public MonthViewHolder(LinearLayout monthView, boolean showMonthTitle) {
    super(monthView);
    monthTitle = monthView.findViewById(R.id.month_title);
    // Marks the title as an accessibility heading.
    new TagProperty(R.id.tag_accessibility_heading, Boolean.class, 0, 28, 3).set(monthTitle, Boolean.TRUE);
    monthGrid = monthView.findViewById(R.id.month_grid);
    if (!showMonthTitle) {
      monthTitle.setVisibility(View.GONE);
    }
  }
}
