package com.dralera.discovery.report;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class JsonParserTest {

    @Test
    public void keepsGoodEntriesAroundABrokenOne() {
        ArrayList<MentorDetails> mentors = JsonParser.getMentorDetailsList("{\"mentorDetailsList\":["
                + "{\"id\":7,\"name\":\"Ann Lee\",\"title\":\"Coach\",\"mailId\":\"ann@example.org\",\"link\":\"l\",\"subDomainIds\":[\"Focus\"]},"
                + "{\"id\":8,\"name\":\"No Mail\"}]}");
        assertEquals(2, mentors.size());
        assertEquals("ann@example.org", mentors.get(0).getMailId());
        assertNull(mentors.get(1));
        assertTrue(JsonParser.getMentorDetailsList("not json").isEmpty());
    }
}
