package com.lantenex.fileshare;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import static org.junit.Assert.*;
@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
  @Test public void app() { assertEquals("FileShare", RuntimeEnvironment.getApplication().getString(R.string.app_name)); assertEquals("com.lantenex.fileshare", RuntimeEnvironment.getApplication().getPackageName()); }
}
