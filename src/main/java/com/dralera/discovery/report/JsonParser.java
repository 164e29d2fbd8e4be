/*
 * Turns the mentor service's JSON text into a list of MentorDetails. It expects an object whose
 * "mentorDetailsList" array holds objects with id, name, title, mailId, link and a subDomainIds
 * string array. Each level catches and prints its own exceptions, so parsing never throws;
 * failures show up as null entries or a shorter list.
 */
package com.dralera.discovery.report;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonParser {

    private static String[] getSubDomains (JSONArray subDomainArray) {

        String[] subDomains = new String[subDomainArray.length()];

        try {
            for (int i = 0; i < subDomainArray.length(); i++)
                subDomains[i] = subDomainArray.getString(i);

        } catch (Exception e) {
            // On failure the remaining slots stay null, because the array was sized before
            // reading.
            System.out.println("JsonParser: getSubDomains: " + e.getMessage());
        }

        return subDomains;
    }

    private static MentorDetails getMentorDetails(JSONObject mentor) {

        MentorDetails mentorDetails = null;

        try {
            int     id      = mentor.getInt("id");
            String  name    = mentor.getString("name");
            String  title   = mentor.getString("title");
            String  email   = mentor.getString("mailId");
            String  url     = mentor.getString("link");
            String[] subDomain = getSubDomains(mentor.getJSONArray("subDomainIds"));

            mentorDetails = new MentorDetails(id, name, title, email, url, subDomain);
        } catch (Exception e) {
            // Any missing or mistyped key leaves mentorDetails null, and the caller still adds
            // that null to the list.
            System.out.println("JsonParser: getMentorDetails: " + e.getMessage());
        }

        return mentorDetails;
    }

    public static ArrayList<MentorDetails> getMentorDetailsList(String mentorDetailsString) {
        ArrayList<MentorDetails> mentorDetailsList  = new ArrayList<>();

        try {
            JSONObject  jsonMentorDetails = new JSONObject(mentorDetailsString);
            JSONArray   jsonMentorDetailsArray = jsonMentorDetails.getJSONArray("mentorDetailsList");

            for (int i = 0; i < jsonMentorDetailsArray.length(); i++) {
                mentorDetailsList.add(getMentorDetails(jsonMentorDetailsArray.getJSONObject(i)));
            }
        }  catch (Exception e) {
            // Invalid JSON or a missing array gives an empty list; a failure midway keeps the
            // entries read so far.
            System.out.println("JsonParser: getMentorDetailsList: " + e.getMessage());
        }

        return mentorDetailsList;
    }
}
