/*
 * Drives the avatar flow from a detail page through the media dialog, the gallery pick, the crop
 * and the upload, then reads the JavaScript callback the page receives. Each step is faked by
 * handing the activity the result of the intent it has just started, so the order pick, then crop,
 * then upload must hold.
 */
package com.bralazo.papapa;

import static com.bralazo.papapa.DetailTest.go;
import static com.bralazo.papapa.DetailTest.last;
import static com.bralazo.papapa.DetailTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import backend.BackendServer;

import com.bralazo.papapa.c.ServerUrls;
import com.bralazo.papapa.d.AppUtils;
import com.duobao.shandian.R;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** One://avatarUpdate, gallery, crop, upload (the camera's file uri needs the
 * system media scanner, which Robolectric lacks); the new url goes to the page. */
@RunWith(RobolectricTestRunner.class)
public class AvatarTest {

	/**
	 * A tiny PNG written to storage as the picked photo, so the crop result can be decoded into a
	 * real bitmap.
	 */
	static final byte[] PNG = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

	@Test
	public void pickedPhotoIsCroppedUploadedAndToldToThePage() throws Exception {
		BackendServer server = TestSupport.server();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		DetailTest.login("13900001401");
		OneDollarDetailActivity a = DetailTest.open(ServerUrls.QUESTIONS_PAGE, true);
		// a gallery pick (a real image in the storage dir) goes to the crop; the crop's bitmap is uploaded
		go(a, "one://avatarUpdate?callback=avCb");
		Dialog media = ShadowDialog.getLatestDialog();
		assertTrue(media instanceof MediaPickDialog && media.isShowing());
		media.findViewById(R.id.tv_photo).performClick();
		Intent pick = next(a);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File photo = new File(AppUtils.getSdcardPath(), "picked.png");
		// The file is written only after the pick intent is checked; it just has to exist before
		// its uri is handed back as the pick result.
		Files.write(photo.toPath(), PNG);
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		Intent crop = next(a);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(Uri.fromFile(photo), crop.getData());
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", BitmapFactory.decodeFile(photo.getPath())));
		// The upload answers later, so the test polls until the page's last url is the avCb call.
		TestSupport.waitFor(() -> last(a).startsWith("javascript:avCb("));
		JSONObject result = DetailPayShareTest.js(last(a), "avCb");
		assertEquals(0, result.getInt("err_code"));
		assertTrue(result.getString("img_url"), result.getString("img_url").startsWith(server.baseUrl() + "avatar/"));
		assertEquals((byte) 0xD8, server.lastAvatar()[1]); // the JPEG the app made of the crop
	}
}
