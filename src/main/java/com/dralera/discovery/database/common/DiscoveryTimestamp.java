/*
 * Formats a calendar instant as year-month-day hour:minute with zero-padded two-digit fields.
 */
package com.dralera.discovery.database.common;

import java.util.GregorianCalendar;

public class DiscoveryTimestamp extends GregorianCalendar {
    /**
     * MONTH counts from zero, so 1 is added; month index 0 prints as "01" and hour 9 prints as
     * "09".
     */
    public String toString(){
        String dateStr =
                ((get(YEAR)+"-")+
                        (((get(MONTH)+1 )<10)?"0":"")+(get(MONTH)+1 )+"-"+
                        ((get(DATE)<10)?"0":"")+get(DATE)+" "+
                        ((get(HOUR_OF_DAY)<10)?"0":"")+get(HOUR_OF_DAY) + ":"+
                        ((get(MINUTE)<10)?"0":"")+get(MINUTE));
        return dateStr;
    }
}
