/*
 * Drives the jewelry try-on flow under Robolectric. The scan screen's try-in button leads to the
 * pre-screen, and the result of the pre-screen's photo pick decides whether the try-on screen
 * opens. The try-on screen's gallery, save and share buttons are then checked. The other two tests
 * build each screen bare through ActivityController: one covers a pick whose URI resolves to
 * nothing, the other a try-on screen opened with an intent that carries no extras.
 */
package cn.com.calrizo.bride;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Gallery;

import cn.com.calrizo.bride.entity.JewelryDetail;

import com.garlara.view.TouchImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class TryInJobsTest extends AppTest {

	// From the detail's try-on, pick a photo, see the piece over it, pick another, save, share.
	@Test
	public void pickPhotoTryOnPickAnotherSaveAndShare() throws Exception {
		JewelryScanActivity scan = start(JewelryScanActivity.class, JewelryJobsTest.piece("101"));
		final View tryin = scan.findViewById(R.id.btn_tryin);
		await(() -> tryin.getVisibility() == View.VISIBLE);
		tryin.performClick();
		TryInPreActivity pre = start(TryInPreActivity.class, started(scan));
		pre.findViewById(R.id.btn_choose_photo).performClick();
		Intent pick = started(pre);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// A cancelled pick must neither start another screen nor finish the pre-screen, so the
		// user can pick again with the same request.
		shadowOf(pre).receiveResult(pick, Activity.RESULT_CANCELED, null);
		assertNull(started(pre));
		assertFalse(pre.isFinishing());

		// Inserting into MediaStore gives a content URI whose DATA column holds a file path, and
		// the pre-screen is expected to pass that path on, so a real file has to exist there.
		ContentResolver media = pre.getContentResolver();
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, "photo.png");
		Uri uri = media.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		Cursor row = media.query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		row.moveToFirst();
		File photo = new File(row.getString(0));
		row.close();
		// FileOutputStream throws when the parent folder is missing, so the folders are made
		// first.
		photo.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(photo)) {
			// A 300x400 PNG is enough to give the try-on screen a decodable photo.
			Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The OK result reuses the original pick intent as the request, with the inserted URI as
		// data.
		shadowOf(pre).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		Intent next = started(pre);
		assertEquals(TryInActivity.class.getName(), next.getComponent().getClassName());
		// The try-on screen receives the photo's file path rather than its URI, plus the same
		// piece "101" the scan screen was opened with.
		assertEquals(photo.getPath(), next.getStringExtra("filename"));
		assertEquals("101", ((JewelryDetail) next.getSerializableExtra("detail")).getPjid());
		assertTrue(pre.isFinishing());

		TryInActivity tryOn = start(TryInActivity.class, next);
		final TouchImageView review = (TouchImageView) tryOn.findViewById(R.id.iv_review);
		final Gallery others = (Gallery) tryOn.findViewById(R.id.g_jewelrys);
		// The photo and the gallery of other pieces are awaited together, because the counts and
		// bitmap checks below need both.
		await(() -> review.getBitmap() != null && others.getAdapter() != null);
		assertEquals(View.VISIBLE, tryOn.findViewById(R.id.v_bottom).getVisibility());
		assertEquals(9, others.getAdapter().getCount());
		final Bitmap ring = review.getBitmap();
		// Position 1 is clicked. The wait compares the bitmap by reference, so any new Bitmap
		// object counts as the piece having changed.
		others.performItemClick(others.getAdapter().getView(1, null, others), 1, 1);
		await(() -> review.getBitmap() != ring);

		tryOn.findViewById(R.id.btn_save).performClick();
		assertEquals(tryOn.getString(R.string.prompt_image_save_sucess), toast());
		tryOn.findViewById(R.id.btn_share).performClick();
		// Share starts a chooser, and the ACTION_SEND intent is read out of its EXTRA_INTENT. That
		// intent must carry the expected text and an image stream.
		Intent send = started(tryOn).getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("珍珠月光项链"));
		assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	// A picked item with no picture keeps the screen; a screen closed within a second shows no hint.
	@Test
	public void pickWithoutPictureStaysAndClosedScreenShowsNoHint() {
		ActivityController<TryInPreActivity> screen = Robolectric.buildActivity(TryInPreActivity.class).setup();
		TryInPreActivity pre = screen.get();
		pre.findViewById(R.id.btn_choose_photo).performClick();
		// The result is OK but names a provider that does not exist, so no photo can be read, no
		// screen starts and the pre-screen stays open.
		shadowOf(pre).receiveResult(started(pre), Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://no.such.provider/1")));
		assertNull(started(pre));
		assertFalse(pre.isFinishing());
		pre.findViewById(R.id.btn_back).performClick();
		// The screen is torn down right after back. Two seconds of main-looper time then pass, so
		// any delayed hint would have fired by now if it ignored the closed screen.
		screen.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
	}

	// Opened with neither photo nor piece, the screen takes focus and still shares.
	@Test
	public void tryInWithoutPhotoOrPieceTakesFocusAndShares() {
		ActivityController<TryInActivity> screen = Robolectric.buildActivity(TryInActivity.class).setup();
		// Focus is reported by hand so the screen's focus handling runs even though there is no
		// photo or piece to lay out.
		screen.windowFocusChanged(true);
		screen.get().findViewById(R.id.btn_share).performClick();
		assertEquals(Intent.ACTION_CHOOSER, started(screen.get()).getAction());
	}
}
