package com.seltatia.iprisma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.seltatia.iprisma.activities.ActivityHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppInitTest {
    @Test
    public void inicioSemContaAbreHomeComBoasVindas() {
        AppInit init = Robolectric.buildActivity(AppInit.class).setup().get();
        assertTrue(init.isFinishing());
        Activity home = Robolectric.buildActivity(ActivityHome.class, shadowOf(init).getNextStartedActivity()).setup().get();
        TextView boasVindas = home.findViewById(R.id.txt_msg);
        assertEquals(View.VISIBLE, boasVindas.getVisibility());
        assertEquals("V22.08.1", ((TextView) home.findViewById(R.id.txt_version)).getText().toString());
    }
}
