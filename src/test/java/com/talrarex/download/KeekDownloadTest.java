/*
 * Checks the Keek page: a keek.com link typed in the text box is saved as
 * IDM/Keek/Videos/<id>.mp4, and text from another host gets the invalid-link toast with nothing
 * saved.
 */
package com.talrarex.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.talrarex.AppCase;
import com.talrarex.downloader.KeekFragment;
import com.talrarex.fvd.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class KeekDownloadTest extends AppCase {

	private void download(String text) {
		KeekFragment page = page(launch(), 1, KeekFragment.class);
		((EditText) page.getView().findViewById(R.id.editText1)).setText(text);
		page.getView().findViewById(R.id.button1).performClick();
		drain();
	}

	@Test
	public void aKeekLinkIsSavedUnderItsId() throws Exception {
		serve("Ab1.mp4", "keek bytes");
		download("http://www.keek.com/someone/keek/Ab1");
		// The saved name is the id Ab1 taken from the end of the link.
		assertEquals("keek bytes", read(external("IDM/Keek/Videos/Ab1.mp4")));
	}

	@Test
	public void otherTextSaysInvalid() {
		// The path matches a valid link, and only the host differs.
		download("https://example.org/someone/keek/Ab1");
		assertEquals(app.getString(R.string.invld_url), ShadowToast.getTextOfLatestToast());
		assertFalse(external("IDM/Keek").exists());
	}
}
