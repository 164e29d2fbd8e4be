/*
 * Holds one mentor's profile as parsed from JSON. It renders the link and the specialities as
 * small HTML fragments, escaping each value with TextUtils.htmlEncode.
 */
package com.dralera.discovery.report;

import android.text.TextUtils;

public class MentorDetails {
    private int id;

    private String name;
    private String title;
    private String mailId;
    private String link;
    private String[] specialities;

    public MentorDetails (int id, String name, String title, String mailId, String link, String[] specialities) {
        this.id = id;
        this.name = name;
        this.title = title;
        this.mailId = mailId;
        this.link = link;
        this.specialities = specialities;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() { return title;  }

    public String getMailId() {
        return mailId;
    }

    public String getLink() {
        return link;
    }

    public String getLinkInHtmlString() {
        return "<u>" + TextUtils.htmlEncode(link) + "</u>";
    }

    public String getSpecialitiesInHtmlString() {
        StringBuilder stringBuilder = new StringBuilder();

        // Each speciality becomes the same character reference, the escaped text and a line break.
        // For example, {"A","B"} gives "&#9679; A<br>&#9679; B" once the final "<br>" is cut.
        for (String str : specialities) {
            stringBuilder.append("&#9679; ").append(TextUtils.htmlEncode(str)).append("<br>");
        }

        String str = stringBuilder.toString();
        // An empty array yields an empty string, returned early because the cut below would
        // otherwise use index -4.
        if (str.isEmpty())
            return str;
        int strLastIndex = str.length() - "<br>".length();

        return str.substring(0, strLastIndex);
    }

}
