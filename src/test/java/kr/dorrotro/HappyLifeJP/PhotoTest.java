package kr.dorrotro.HappyLifeJP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class PhotoTest extends GameHarness {

	/** Stands for the gallery: serves the files under files/gallery by name. */
	public static class Gallery extends ContentProvider {
		/**
		 * Only the last path segment selects the file; the authority and any other segments are
		 * ignored.
		 */
		private File file(Uri uri) {
			return new File(getContext().getFilesDir(), "gallery/" + uri.getLastPathSegment());
		}

		@Override public boolean onCreate() { return true; }

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// Every query gets one row whose DATA column holds the file path, whatever projection
			// or selection is asked for.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { file(uri).getPath() });
			return cursor;
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			// Opens the file read-only, whatever the mode argument asks; a missing file throws
			// FileNotFoundException.
			return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY);
		}

		/**
		 * The type is fixed, regardless of what the file contains.
		 */
		@Override public String getType(Uri uri) { return "image/jpeg"; }
		/**
		 * The provider changes nothing: inserts return null and deletes and updates report zero
		 * rows.
		 */
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	/** A picture whose centre square is blue and whose margins are red. */
	private Uri galleryImage(String name, int width, int height) throws Exception {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.RED);
		g.fillRect(0, 0, width, height);
		// The blue square's side is the shorter edge. For 200 by 400 it is 200 placed at (0, 100),
		// which leaves red strips above and below.
		int side = Math.min(width, height);
		g.setColor(Color.BLUE);
		g.fillRect((width - side) / 2, (height - side) / 2, side, side);
		return galleryFile(name, image);
	}

	private Uri galleryFile(String name, BufferedImage image) throws Exception {
		File file = new File(activity.getFilesDir(), "gallery/" + name);
		file.getParentFile().mkdirs();
		// A null image writes a zero-byte file, which stands for a pick that cannot be decoded.
		if (image != null) {
			ImageIO.write(image, "png", file);
		} else {
			new FileOutputStream(file).close();
		}
		return Uri.parse("content://gallery.test/" + name);
	}

	/** Has the game open the album, then picks the item as the user would. */
	private void pick(Uri picked) {
		JNIHspMgr.OpenPhotoAlbumJNI();
		idle();
		ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, album.intent.getAction());
		// The reply is sent to that same intent, so the activity receives requestCode 1.
		assertEquals(1, album.requestCode);
		shadowOf(activity).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(picked));
		idle();
	}

	@Test
	public void pickedPhotoBecomesA110SquareJpegOfItsCentre() throws Exception {
		startApp(null);
		Robolectric.setupContentProvider(Gallery.class, "gallery.test");
		File saved = new File(activity.getCacheDir(), "userPhoto/myPic.jpg");
		// The test uses portrait, landscape and square sources. All three sample points must be
		// blue, including those near the corners, so the app must crop the centre square before
		// scaling. The loose thresholds allow for JPEG blur.
		int[][] sizes = { { 200, 400 }, { 400, 200 }, { 300, 300 } };
		for (int[] size : sizes) {
			pick(galleryImage(size[0] + "x" + size[1] + ".png", size[0], size[1]));

			// Every pick overwrites the same file, cacheDir/userPhoto/myPic.jpg, and that path is
			// the game's argument.
			assertEquals("JNI_retSavePhoto(" + saved.getPath() + ")", gameCalls().get(gameCalls().size() - 1));
			BufferedImage photo = ImageIO.read(saved);
			assertEquals(110, photo.getWidth());
			assertEquals(110, photo.getHeight());
			for (int[] at : new int[][] { { 2, 2 }, { 55, 55 }, { 107, 107 } }) {
				Color pixel = new Color(photo.getRGB(at[0], at[1]));
				assertTrue(pixel.toString(), pixel.getBlue() > 200 && pixel.getRed() < 60);
			}
		}
	}

	@Test
	public void pickThatIsNoImageOrCancelledTellsTheGameNothing() throws Exception {
		startApp(null);
		Robolectric.setupContentProvider(Gallery.class, "gallery.test");
		// A pick that cannot be decoded sends an empty JNI_retSavePhoto and shows a toast.
		pick(galleryFile("empty.png", null));

		assertEquals("JNI_retSavePhoto()", gameCalls().get(gameCalls().size() - 1));
		assertEquals("사진을 불러 오는데 실패 했습니다!", ShadowToast.getTextOfLatestToast());

		int before = gameCalls().size();
		JNIHspMgr.OpenPhotoAlbumJNI();
		idle();
		// A cancelled pick with null data also gives exactly one empty result call.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		idle();
		assertEquals("[JNI_retSavePhoto()]", gameCalls().subList(before, gameCalls().size()).toString());
	}
}
