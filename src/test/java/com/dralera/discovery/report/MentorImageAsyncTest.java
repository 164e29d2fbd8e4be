package com.dralera.discovery.report;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralera.discovery.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.ref.WeakReference;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MentorImageAsyncTest {

    @Test
    public void replyThatIsNotBase64ShowsThePlaceholder() {
        Context app = RuntimeEnvironment.getApplication();
        ImageView image = new ImageView(app);
        new MentorImageAsync(new WeakReference<>(null), new TextView(app), image, 1).onPostExecute("Error");
        assertEquals(R.drawable.ic_app_person_grey_24dp, shadowOf(image.getDrawable()).getCreatedFromResId());
    }
}
