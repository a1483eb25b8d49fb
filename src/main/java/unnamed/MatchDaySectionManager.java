/*
 * Keeps the ordered list of day sections behind the match list: a section per loaded day, gap
 * sections for days with no loaded matches, and one placeholder at each end that says whether more
 * days can be fetched. setData reads the current date text and updates the paging flags. It then
 * rebuilds the list or prepends or appends a page, replacing the end placeholder it extends.
 * getPreviousDateText and getNextDateText set boundaryDateText, which buildSections reads to fill
 * the gap between a new page and the loaded days. After each change the filtered list is rebuilt
 * from sections with filterCondition, and getRecentMatchPosition picks the row to scroll to.
 */
package unnamed;

import com.brivovia.bsh.data.CommonMatchInfo;
import com.brivovia.bsh.data.DayMatchSection;
import com.brivovia.bsh.data.MatchFilterCondition;
import com.brivovia.bsh.data.MatchInfoDay;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MatchDaySectionManager {
    /**
     * Full date and time from curDate, or the date given to resetToDate; the today search and the
     * nearest-section fallback measure distance from it.
     */
    Date selectedDate;
    /**
     * The day part of selectedDate, from the first 10 characters of its text; today, tomorrow and
     * yesterday marks are relative to it.
     */
    Date todayDate;
    /**
     * Date text of the end placeholder last returned by getPreviousDateText or getNextDateText;
     * buildSections reads it for directions -1 and 1.
     */
    String boundaryDateText;
    /**
     * hasPrevious and hasNext decide whether the end placeholders are marked to be fetched.
     */
    boolean hasPrevious = false;
    boolean hasNext = false;
    boolean hasToday = false;
    /**
     * All sections in date order, from the previous placeholder at index 0 to the next placeholder
     * at the end.
     */
    private ArrayList sections = new ArrayList(10);
    private int totalItemNum;
    /**
     * Output list handed to getFilteredSectionList after every change; getFilteredSections returns
     * this same list object.
     */
    private ArrayList filteredSections = new ArrayList(10);
    private int filteredItemNum;
    public MatchFilterCondition filterCondition = new MatchFilterCondition();

    // Builds one section per day and inserts empty sections for the days in between
    private ArrayList<DayMatchSection> buildSections(int direction, ArrayList<MatchInfoDay> days, ArrayList<ArrayList<CommonMatchInfo>> matches)
    {
        // days and matches must be index-aligned, with matches.get(i) holding the matches of
        // days.get(i). Days come in ascending order, because each gap is measured from one day to
        // the next.
        ArrayList res = new ArrayList(4);

        for (int i = 0; i < days.size(); ++i)
        {
            DayMatchSection sec = new DayMatchSection();
            sec.setMatchList(matches.get(i));

            // A loaded day already has its matches, so it is never fetched; a null mDateEnd marks
            // a one-day section.
            sec.mIsToGet = false;

            sec.mDateBegin = DateUtil.parseDate(days.get(i).matchDay);
            sec.mDateEnd = null;

            // Positive when the section day falls after todayDate: 1 is tomorrow and -1 is
            // yesterday.
            int daysInterval = DateUtil.compareDays(sec.mDateBegin, this.todayDate);

            sec.mIsToday = false;
            sec.mIsTommorow = false;
            sec.mIsYestoday = false;
            if (daysInterval == 0) {
                sec.mIsToday = true;
                // Starting at one day in seconds means only a match within a day of selectedDate
                // sets mRecentMatchIndex, and ties keep the earlier match. Example: selected 14:00
                // with matches at 12:00 and 15:30 gives 7200 and 5400 seconds, so index 1 wins.
                long minSecondDiff = 86400L;
                for (int j = 0; j < matches.get(i).size(); ++j) {
                    long secondsDiff = Math.abs((DateUtil.parseDate(matches.get(i).get(j).dateTime).getTime() - this.selectedDate.getTime()) / 1000L);
                    if (minSecondDiff > secondsDiff) {
                        sec.mRecentMatchIndex = j;
                        minSecondDiff = secondsDiff;
                    }
                }
            }
            else if (daysInterval == 1) {
                sec.mIsTommorow = true;
            }
            else if (daysInterval == -1) {
                sec.mIsYestoday = true;
            }

            res.add(sec);

            // Gaps are checked only between consecutive loaded days; the last day has no
            // successor.
            if (i < days.size() - 1) {
                Date date1 = DateUtil.parseDate(days.get(i).matchDay);
                Date date2 = DateUtil.parseDate(days.get(i + 1).matchDay);
                // This is the whole-day gap in calendar days, so a daylight-saving day still counts
                // as one. Example: days on the 10th and 13th give 3, so one gap section covers the
                // 11th to the 12th.
                int gapDays = DateUtil.compareDays(date2, date1);

                if (gapDays > 1)
                {
                    DayMatchSection gapSec = new DayMatchSection();
                    gapSec.setMatchList(null);
                    gapSec.mIsToGet = false;

                    // A gap of 2 leaves exactly one missing day, stored as a one-day section.
                    if (gapDays == 2) {
                        gapSec.mDateBegin = DateUtil.nextDay(DateUtil.parseDate(days.get(i).matchDay));
                        gapSec.mDateEnd = null;
                    } else {
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(date1);
                        // The gap section ends at date1 + (gapDays - 1), the day before the next
                        // loaded day.
                        cal.add(Calendar.DATE, gapDays - 1);

                        gapSec.mDateBegin = DateUtil.nextDay(DateUtil.parseDate(days.get(i).matchDay));
                        gapSec.mDateEnd = cal.getTime();
                    }

                    res.add(gapSec);
                }
            }
        }

        // An empty page adds nothing, not even the edge gap.
        if (res.size() > 0)
        {
            DayMatchSection lastSec;
            Date singleDate;

            // For an older page the gap runs from its last day up to the boundary, which was the
            // old previous placeholder's day. Example: the page ends on the 6th and the boundary
            // is the 9th, so lastDays is 3 and the gap covers the 7th to the 9th. With lastDays 1
            // the gap is the boundary day alone.
            if (direction == -1)
            {
                lastSec = (DayMatchSection)res.get(res.size() - 1);
                singleDate = DateUtil.parseDate(this.boundaryDateText);
                int lastDays = DateUtil.compareDays(singleDate, lastSec.mDateBegin);

                if (lastDays > 0)
                {
                    DayMatchSection dayGap = new DayMatchSection();
                    dayGap.setMatchList(null);
                    dayGap.mIsToGet = false;

                    if (lastDays == 1) {
                        dayGap.mDateBegin = singleDate;
                        dayGap.mDateEnd = null;
                    } else {
                        dayGap.mDateBegin = DateUtil.nextDay(lastSec.mDateBegin);
                        dayGap.mDateEnd = singleDate;
                    }

                    res.add(dayGap);
                }
            }
            else if (direction == 1)
            {
                lastSec = (DayMatchSection)res.get(0);
                singleDate = DateUtil.parseDate(this.boundaryDateText);
                int lastDays = DateUtil.compareDays(lastSec.mDateBegin, singleDate);

                if (lastDays > 0)
                {
                    DayMatchSection dayGap = new DayMatchSection();
                    dayGap.setMatchList(null);
                    dayGap.mIsToGet = false;

                    if (lastDays == 1) {
                        dayGap.mDateBegin = singleDate;
                        dayGap.mDateEnd = null;
                    } else {
                        dayGap.mDateBegin = singleDate;
                        dayGap.mDateEnd = DateUtil.previousDay(lastSec.mDateBegin);
                    }

                    res.add(0, dayGap);
                }

            }

        }

        return res;
    }

    /**
     * Placeholder for the day before the first loaded day, so days must be non-empty. It asks to
     * be fetched only while hasPrevious is set, so updateFlags has to run first.
     */
    private void addPreSection(ArrayList<MatchInfoDay> days)
    {
        DayMatchSection sec = new DayMatchSection();

        sec.mDateBegin = DateUtil.previousDay(DateUtil.parseDate(days.get(0).matchDay));
        sec.mDateEnd = null;

        if (this.hasPrevious) {
            sec.mIsToGet = true;
            sec.mIsNoMorePre = false;
        } else {
            sec.mIsToGet = false;
            sec.mIsNoMorePre = true;
        }
        sec.setMatchList(null);
        this.sections.add(0, sec);
    }

    private void updateFlags(ArrayList<MatchInfoDay> days, int direction)
    {
        // hasToday is cleared on every call, but only a full load can set it again.
        this.hasToday = false;

        // On a full load, any day before today means older data exists, and two or more days after
        // today mean newer data exists. Example: yesterday, today and tomorrow set hasPrevious and
        // hasToday, but laterDays is 1, so hasNext stays false.
        if (direction == 0)
        {
            this.hasPrevious = false;
            this.hasNext = false;

            int laterDays = 0;
            for (int i = 0; i < days.size(); ++i) {
                int daysInterval = DateUtil.compareDays(DateUtil.parseDate(days.get(i).matchDay), this.todayDate);

                if (daysInterval == 0)
                    this.hasToday = true;
                else if (daysInterval <= -1)
                    this.hasPrevious = true;
                else {
                    ++laterDays;
                }
            }

            if (laterDays >= 2)
                this.hasNext = true;
        }
        else if (direction == -1)
        {
            // A page of three or more days is taken to mean more lie beyond it; the flag for the
            // other direction keeps its value.
            this.hasPrevious = days.size() >= 3;
        }
        else if (direction == 1)
            this.hasNext = days.size() >= 3;
    }

    /**
     * Rebuilds the whole list as the previous placeholder, then the page sections, then the next
     * placeholder; the counts add 2 for the two placeholders.
     */
    private void resetSections(ArrayList<MatchInfoDay> days, ArrayList<ArrayList<CommonMatchInfo>> matches)
    {
        this.sections.clear();

        addPreSection(days);

        ArrayList pageSections = buildSections(0, days, matches);

        for (int i = 0; i < pageSections.size(); ++i) {
            this.sections.add(pageSections.get(i));
        }

        addPostSection(days);

        this.totalItemNum = DayMatchSection.getTotalItemNum(pageSections) + 2;

        // Filtering runs only after both placeholders are in place.
        DayMatchSection.getFilteredSectionList(this.sections, this.filteredSections, this.filterCondition);
        this.filteredItemNum = (DayMatchSection.getTotalItemNumFiltered(pageSections, this.filterCondition) + 2);
    }

    private void addPostSection(ArrayList<MatchInfoDay> days)
    {
        DayMatchSection sec = new DayMatchSection();
        sec.mDateBegin = DateUtil.nextDay(DateUtil.parseDate(days.get(days.size() - 1).matchDay));
        sec.mDateEnd = null;

        if (this.hasNext) {
            sec.mIsToGet = true;
            sec.mIsNoMorePost = false;
        } else {
            sec.mIsToGet = false;
            sec.mIsNoMorePost = true;
        }
        sec.setMatchList(null);
        sec.mIsToGet = this.hasNext;

        this.sections.add(sec);
    }

    /**
     * The new previous placeholder is built from this page's first day, and the page goes right
     * after it, ahead of the days already loaded. The counts cover only this page plus one
     * placeholder.
     */
    private void prependPage(ArrayList<MatchInfoDay> days, ArrayList<ArrayList<CommonMatchInfo>> matches)
    {
        this.sections.remove(0);

        addPreSection(days);

        ArrayList pageSections = buildSections(-1, days, matches);
        for (int i = 0; i < pageSections.size(); ++i)
        	this.sections.add(i + 1, pageSections.get(i));
        this.totalItemNum = DayMatchSection.getTotalItemNum(pageSections) + 1;

        DayMatchSection.getFilteredSectionList(this.sections, this.filteredSections, this.filterCondition);
        this.filteredItemNum = (DayMatchSection.getTotalItemNumFiltered(pageSections, this.filterCondition) + 1);
    }

    /**
     * Drops the old next placeholder, appends the page, then adds a new next placeholder after the
     * page's last day.
     */
    private void appendPage(ArrayList<MatchInfoDay> days, ArrayList<ArrayList<CommonMatchInfo>> matches)
    {
        this.sections.remove(this.sections.size() - 1);

        ArrayList pageSections = buildSections(1, days, matches);

        for (int i = 0; i < pageSections.size(); ++i) {
            this.sections.add(pageSections.get(i));
        }

        addPostSection(days);

        this.totalItemNum = DayMatchSection.getTotalItemNum(pageSections) + 1;

        DayMatchSection.getFilteredSectionList(this.sections, this.filteredSections, this.filterCondition);
        this.filteredItemNum = (DayMatchSection.getTotalItemNumFiltered(pageSections, this.filterCondition) + 1);
    }

    /**
     * curDate needs at least 10 characters. Flags are updated before any section is built because
     * the placeholders read them. isRefresh forces a full rebuild in any direction, and a
     * direction other than -1, 0 or 1 without a refresh leaves sections unchanged.
     */
    public void setData(ArrayList days, ArrayList matches, String curDate, boolean isRefresh, int pageDirection)
    {
        this.selectedDate = DateUtil.parseDate(curDate);
        this.todayDate = DateUtil.parseDate(curDate.substring(0, 10));
        updateFlags(days, pageDirection);
        if ((isRefresh) || (pageDirection == 0)) {
            resetSections(days, matches);
        } else if (pageDirection == -1)
            prependPage(days, matches);
        else if (pageDirection == 1)
            appendPage(days, matches);
    }

    /**
     * This jumps to a date with paging off in both directions. Both placeholders are marked as
     * having no more data, and the counts include both. updateFlags runs only to set hasToday.
     */
    public void resetToDate(ArrayList days, ArrayList matches, Date date)
    {
        this.selectedDate = date;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String dateStr = dateFormat.format(date);
        this.todayDate = DateUtil.parseDate(dateStr.substring(0, 10));

        updateFlags(days, 0);

        this.hasNext = (this.hasPrevious = false);

        this.sections.clear();

        DayMatchSection sec = new DayMatchSection();
        sec.mDateBegin = DateUtil.previousDay(DateUtil.parseDate(((MatchInfoDay)days.get(0)).matchDay));
        sec.mDateEnd = null;
        sec.mIsToGet = false;
        sec.mIsNoMorePre = true;
        sec.setMatchList(null);
        this.sections.add(0, sec);

        // todayDate now comes from the given date, so the today, yesterday and tomorrow marks
        // follow it.
        ArrayList pageSections = buildSections(0, days, matches);
        for (int i = 0; i < pageSections.size(); ++i) {
            this.sections.add(i + 1, pageSections.get(i));
        }

        sec = new DayMatchSection();
        sec.mDateBegin = DateUtil.nextDay(DateUtil.parseDate(((MatchInfoDay)days.get(days.size() - 1)).matchDay));
        sec.mDateEnd = null;
        sec.mIsToGet = false;
        sec.mIsNoMorePost = true;
        sec.setMatchList(null);
        this.sections.add(sec);

        DayMatchSection.getFilteredSectionList(this.sections, this.filteredSections, this.filterCondition);

        this.totalItemNum = (DayMatchSection.getTotalItemNum(pageSections) + 2);
        this.filteredItemNum = (DayMatchSection.getTotalItemNumFiltered(pageSections, this.filterCondition) + 2);
    }

    public boolean hasPreviousData()
    {
        return this.hasPrevious;
    }

    public boolean hasNextData() {
        return this.hasNext;
    }

    /**
     * Marks the previous placeholder as having no more data in both the full and the filtered
     * list, so the filtered list shows the change without being rebuilt. Both lists must be
     * non-empty.
     */
    public void clearPreviousMark()
    {
        DayMatchSection sec = (DayMatchSection)this.sections.get(0);
        sec.mIsToGet = false;
        sec.mIsNoMorePre = true;
        sec.mMatchList = null;
        this.hasPrevious = false;

        sec = (DayMatchSection)this.filteredSections.get(0);
        sec.mIsToGet = false;
        sec.mIsNoMorePre = true;
        sec.mMatchList = null;
    }

    /**
     * Does the same as clearPreviousMark for the last entry of both lists.
     */
    public void clearNextMark()
    {
        DayMatchSection sec = (DayMatchSection)this.sections.get(this.sections.size() - 1);
        sec.mIsToGet = false;
        sec.mIsNoMorePost = true;
        sec.mMatchList = null;
        this.hasNext = false;

        sec = (DayMatchSection)this.filteredSections.get(this.filteredSections.size() - 1);
        sec.mIsToGet = false;
        sec.mIsNoMorePost = true;
        sec.mMatchList = null;
    }

    // Row of the most recent match: today's closest match, else the end of yesterday, else the nearest section
    public int getRecentMatchPosition()
    {
        DayMatchSection sec;
        // -1 means no row has been found yet; pastRow sums the rows of the sections before the
        // current one.
        int recentRow = -1;
        int pastRow = 0;
        for (int index = 0; index < this.filteredSections.size(); ++index) {
            sec = (DayMatchSection)this.filteredSections.get(index);
            if (sec.mIsToday) {
                // Only a today section of match type yields a row. Rows of the sections before it are
                // added to turn its index into a list row.
                if (sec.getSectionType() == DayMatchSection.ITEM_TYPE_MATCH) {
                    recentRow = sec.getRecentMatchIndex(this.selectedDate) + pastRow;
                    break;
                }
            } else {
                pastRow += ((DayMatchSection)this.filteredSections.get(index)).sectionRowCount();
            }
        }

        if (recentRow < 0) {
            pastRow = 0;
            for (int index = 0; index < this.filteredSections.size(); ++index) {
                sec = (DayMatchSection)this.filteredSections.get(index);
                // There is no break here, so the last yesterday section wins. For match type the
                // row is its last row.
                if (sec.mIsYestoday) {
                    if (sec.getSectionType() == DayMatchSection.ITEM_TYPE_MATCH) {
                        recentRow = sec.sectionRowCount() + pastRow - 1;
                    } else {
                        // A yesterday section without matches points at the top row.
                        recentRow = 0;
                    }
                } else {
                    pastRow += ((DayMatchSection)this.filteredSections.get(index)).sectionRowCount();
                }
            }

            if (recentRow < 0) {
                // The last fallback takes the section whose begin is nearest to selectedDate. The
                // start value caps that distance, so if no section is closer the result is row 0.
                // Ties keep the earlier section.
                long minTimeDiff = 1000000000L;
                int nearestIndex = 0;
                for (int index = 0; index < this.filteredSections.size(); ++index) {
                    long timeDiff = DateUtil.diffMillis(this.selectedDate, ((DayMatchSection)this.filteredSections.get(index)).mDateBegin);

                    if (minTimeDiff > Math.abs(timeDiff)) {
                        minTimeDiff = Math.abs(timeDiff);
                        nearestIndex = index;
                    }
                }

                if (nearestIndex != 0) {
                    recentRow = 0;
                    // The row is the sum of the row counts of every section before the nearest
                    // one.
                    for (int i = 0; i < nearestIndex; ++i) {
                        recentRow += ((DayMatchSection)this.filteredSections.get(i)).sectionRowCount();
                    }
                    Logger.debug("bsh", "recent pastRow = " + recentRow);
                } else {
                    recentRow = 0;
                }
            }
        }

        return recentRow;
    }

    /**
     * Returns the previous placeholder's day as yyyy-MM-dd and keeps it as the boundary for the
     * next prepend, or returns null while hasPrevious is false. Example: a first loaded day on the
     * 10th gives the 9th.
     */
    public String getPreviousDateText()
    {
        String text = null;
        if (this.hasPrevious)
        {
            Date tm = ((DayMatchSection)this.sections.get(0)).mDateBegin;

            SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
            text = dateformat.format(tm);
            this.boundaryDateText = text;
        }

        return text;
    }

    /**
     * Does the same for the next placeholder: a last loaded day on the 20th gives the 21st, which
     * the next append uses.
     */
    public String getNextDateText() {
        String text = null;

        if (this.hasNext)
        {
            Date tm = ((DayMatchSection)this.sections.get(this.sections.size() - 1)).mDateBegin;

            SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
            text = dateformat.format(tm);
            this.boundaryDateText = text;
        }

        return text;
    }

    public List getFilteredSections() {
        return this.filteredSections;
    }

    /**
     * Call this after changing filterCondition; it rebuilds the filtered list from sections.
     */
    public void refreshFilteredSections()
    {
        DayMatchSection.getFilteredSectionList(this.sections, this.filteredSections, this.filterCondition);
    }

    public int getFilteredItemNum() {
        return this.filteredItemNum;
    }
}
