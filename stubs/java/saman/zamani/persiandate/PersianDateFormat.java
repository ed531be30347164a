// Stand-in for the PersianDate library's formatter, which no registry here serves. It knows the
// letters the app uses: j day, F month name, Y year, H hour (00-23), i minute; Persian month
// names, Latin digits.
package saman.zamani.persiandate;

import android.icu.text.SimpleDateFormat;
import android.icu.util.ULocale;

public class PersianDateFormat {
    private static final String LETTERS = "jFYHi";
    private static final String[] ICU_FIELDS = {"d", "MMMM", "y", "HH", "mm"};

    private final String pattern;

    public PersianDateFormat(String pattern) {
        this.pattern = pattern;
    }

    public String format(PersianDate date) {
        StringBuilder icuPattern = new StringBuilder();
        for (char c : pattern.toCharArray()) {
            int field = LETTERS.indexOf(c);
            icuPattern.append(field < 0 ? "'" + c + "'" : ICU_FIELDS[field]);
        }
        SimpleDateFormat format = new SimpleDateFormat(icuPattern.toString(),
                new ULocale("fa_IR@calendar=persian;numbers=latn"));
        format.setCalendar(date.calendar);
        return format.format(date.calendar.getTime());
    }
}
