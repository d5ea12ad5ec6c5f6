/*
 * Lets the user choose an image from the gallery, previews it, and uploads it as a multipart POST
 * before moving to the home screen. The pen starts the system picker, and onActivityResult stores
 * the chosen Uri in selectedImage and shows it. The save button goes home directly if nothing was
 * chosen. Otherwise it runs UploadAsyncTask, which reads the image bytes in the background and, on
 * an OK reply, records the returned picture value and goes home.
 */
package com.RenreRex.RenreRexApp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.RenreRex.RenreRexApp.utility.AlertActivity;
import com.RenreRex.RenreRexApp.utility.NetworkConnection;
import com.RenreRex.RenreRexApp.utility.SP;
import com.RenreRex.RenreRexApp.utility.WebUrl;
import com.RenreRex.RenreRexMobileApp.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * The user picks a profile picture from the gallery with the pen and "update and save" uploads
 * it; the picture's URL is kept as PROFILE_PIC and the home screen follows. Without a picked
 * picture the home screen follows at once.
 */
public class ProfilePicUpdate extends Activity {
	/**
	 * The code is checked in onActivityResult, so results from other requests are ignored.
	 */
	private static final int GALLERY_REQUEST_CODE = 105;
	private ImageView imProfile, imEdit;
	private Button btnSave;
	private Uri selectedImage;
	AlertActivity alertActivity = new AlertActivity();
	NetworkConnection networkconnection = new NetworkConnection();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile_pic_update);
		imProfile = (ImageView) findViewById(R.id.im_profile_update);
		imEdit = (ImageView) findViewById(R.id.im_profile_update_edit);
		btnSave = (Button) findViewById(R.id.btn_profile_update_and_save);
		imEdit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK);
				// ACTION_PICK on the external images collection offers only images.
				intent.setDataAndType(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(intent, GALLERY_REQUEST_CODE);
			}
		});
		btnSave.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (selectedImage == null) {
					goHome();
				} else if (networkconnection.isOnline(getApplicationContext())) {
					new UploadAsyncTask().execute();
				} else {
					alertActivity.showAlert(ProfilePicUpdate.this, "Internet connection required.", "Alert");
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or one that returns no data, leaves any earlier choice in place.
		if (requestCode == GALLERY_REQUEST_CODE && resultCode == RESULT_OK && data != null && data.getData() != null) {
			selectedImage = data.getData();
			try {
				// The preview is decoded at full size. If opening or decoding fails, the error is
				// only printed, but selectedImage is already set, so save will still try to upload
				// it.
				InputStream is = getContentResolver().openInputStream(selectedImage);
				imProfile.setImageBitmap(BitmapFactory.decodeStream(is));
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void goHome() {
		startActivity(new Intent(ProfilePicUpdate.this, HomeScreen.class));
		// finish() removes this screen, so pressing back on the home screen does not return here.
		finish();
	}

	private class UploadAsyncTask extends AsyncTask<Void, Void, Void> {
		private ProgressDialog progressDialog;
		private String response;
		private String userId;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The user id is read on the main thread before the background step starts.
			userId = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("user_id", "");
			progressDialog = new ProgressDialog(ProfilePicUpdate.this);
			progressDialog.setTitle("Processing");
			progressDialog.setMessage("Please wait");
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// The whole image is read into memory in 8 KB chunks before the request is built.
				InputStream is = getContentResolver().openInputStream(selectedImage);
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				int count;
				while ((count = is.read(buffer)) != -1) {
					bytes.write(buffer, 0, count);
				}
				is.close();
				HttpPost post = new HttpPost(WebUrl.UPLOAD_FILE);
				post.setEntity(MultipartEntityBuilder.create().addTextBody("user_id", userId)
						.addBinaryBody("uploaded_file", bytes.toByteArray(), org.apache.http.entity.ContentType.DEFAULT_BINARY, "profile.jpg").build());
				HttpResponse resp = new DefaultHttpClient().execute(post);
				// Any failure in opening the image, connecting or reading the reply is caught
				// here, which leaves response null.
				response = EntityUtils.toString(resp.getEntity());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			try {
				// Every failure in doInBackground arrives here as null and gets the connection
				// message.
				if (response == null) {
					alertActivity.showAlert(ProfilePicUpdate.this, "Internet connection required.", "Alert");
					return;
				}
				Log.v("upload response", response);
				JSONObject jsonObject = new JSONObject(response);
				if (jsonObject.optString("results").equalsIgnoreCase("OK")) {
					// Passes the reply's profile_pic value to SP.setUserValue under
					// WebUrl.PROFILE_PIC before leaving. On any other results text, that text is
					// shown and the screen stays open.
					SP.setUserValue(getApplicationContext(), WebUrl.PROFILE_PIC, jsonObject.optString("profile_pic"));
					goHome();
				} else {
					alertActivity.showAlert(ProfilePicUpdate.this, jsonObject.optString("results"), "Alert");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
