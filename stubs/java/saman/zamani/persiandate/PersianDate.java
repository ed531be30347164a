// Stand-in for the PersianDate library, which no registry here serves: a date on the Persian
// (Solar Hijri) calendar, converted by Android's own ICU.
package saman.zamani.persiandate;

import android.icu.util.Calendar;
import android.icu.util.ULocale;

import java.util.Date;

public class PersianDate {
    final Calendar calendar = Calendar.getInstance(new ULocale("fa_IR@calendar=persian"));

    public PersianDate(Date date) {
        calendar.setTime(date);
    }
}
