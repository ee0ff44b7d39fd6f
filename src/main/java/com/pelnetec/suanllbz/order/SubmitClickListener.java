/*
 * Validates the publish form and sends it as one POST request. It copies the inputs into the
 * fragment's fields, turns text that equals a hint into an empty value, and joins the three image
 * notes into one '##'-separated string. It requires a name, a price, and either a newly picked
 * main image or an existing product id. Valid input becomes URL-encoded parameters plus a list of
 * the keys that hold local image paths, all sent through httpClient. The reply reaches
 * PublishHandler through UploadResultListener.
 */
package com.pelnetec.suanllbz.order;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.pelnetec.suanllbz.config.AppConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class SubmitClickListener implements View.OnClickListener {
	final PublishFragment owner;
	SubmitClickListener(PublishFragment owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		// The dialog opens first. It is closed below if validation fails; otherwise PublishHandler
		// closes it when the result code arrives.
		owner.showProgress("请稍等...");
		owner.sort = owner.sortInput.getText().toString();
		owner.name = owner.nameInput.getText().toString();
		owner.price = owner.priceInput.getText().toString();
		
		// Text that equals its field's hint string is treated as empty.
		if (owner.sort.equals("填写产品类别,如'套餐'"))
			owner.sort = "";
		if (owner.name.equals("填写名称,如'红烧排骨饭'"))
			owner.name = "";
		if (owner.price.equals("填写价格,如'15'"))
			owner.price = "";
		
		owner.material = owner.materialInput.getText().toString();
		owner.realImg1Note = owner.realImg1NoteInput.getText().toString();
		owner.realImg2Note = owner.realImg2NoteInput.getText().toString();
		owner.realImg3Note = owner.realImg3NoteInput.getText().toString();
		// Each note adds exactly one '##'-terminated segment, even when empty, so positions match
		// the image slots. For example, notes "a", "" and "c" give "a####c##", which
		// populateFromDraft splits back into ["a", "", "c"].
		owner.noteText = "";
		
		if ((owner.realImg1Note != null) && !owner.realImg1Note.equals("")) {
			owner.noteText += owner.realImg1Note+"##";
		} else {
			owner.noteText +="##";
		}
		if ((owner.realImg2Note != null) && !owner.realImg2Note.equals("")) {
			owner.noteText += owner.realImg2Note+"##";
		} else {
			owner.noteText +="##";
		}
		if ((owner.realImg3Note != null) && !owner.realImg3Note.equals("")) {
			owner.noteText += owner.realImg3Note+"##";
		} else {
			owner.noteText +="##";
		}
		
		
		// An edit (productId set) may keep the existing main image; a new product needs a picked
		// one.
		if ((owner.name == null || owner.name.equals("")) ||(owner.price == null || owner.price.equals("")) ||  
				(((( owner.mainImagePath == null || owner.mainImagePath.equals("")))) && (owner.productId == null || owner.productId.equals(""))) 
				) {
			Toast.makeText(owner.context, "请填写内容，至少需名称、价格、主图!", Toast.LENGTH_LONG).show();
			if (owner.progressDialog != null && owner.progressDialog.isShowing())
				owner.progressDialog.dismiss();
		} else {
			//publish to network
			Log.i(PublishFragment.TAG, "submit..."+owner.productId+"_"+owner.sort+owner.name+owner.price);
			// Colons are stripped from the name before it is sent.
			owner.name = owner.name.replaceAll(":","");
				try {
					List<String> attachments = new ArrayList<String>();
					Map<String,String> params = new HashMap<String, String>();
					// Text fields are URL-encoded as UTF-8, price and pid are sent as they are,
					// and empty fields are left out.
					if (owner.name != null && !owner.name.equals("")) params.put("name", URLEncoder.encode(owner.name, "UTF-8"));
					if (owner.noteText != null && !owner.noteText.equals("")) params.put("note", URLEncoder.encode(owner.noteText, "UTF-8"));
					if (owner.material != null && !owner.material.equals("")) params.put("material", URLEncoder.encode(owner.material, "UTF-8"));
					if (owner.price != null && !owner.price.equals("")) params.put("price", owner.price);
					if (owner.sort != null && !owner.sort.equals("")) params.put("sort", URLEncoder.encode(owner.sort, "UTF-8"));
					// The literal string "null" also counts as having no product id.
					if ((owner.productId != null && !owner.productId.equals("")) && !owner.productId.equals("null")) params.put("pid", owner.productId);
					
					// The image keys carry local file paths, and attachments lists the keys whose
					// values are those files.
					if (owner.mainImagePath != null && !owner.mainImagePath.equals("")) {
						params.put("img", owner.mainImagePath);
						attachments.add("img");
					}
					if (owner.realImg1Path != null && !owner.realImg1Path.equals("")) {
						params.put("realimg1", owner.realImg1Path);
						attachments.add("realimg1");
					}
					if (owner.realImg2Path != null && !owner.realImg2Path.equals("")) {
						params.put("realimg2", owner.realImg2Path);
						attachments.add("realimg2");
					}
					if (owner.realImg3Path != null && !owner.realImg3Path.equals("")) {
						params.put("realimg3", owner.realImg3Path);
						attachments.add("realimg3");
					}
					// 211 identifies the publish-product request in the result listener
					owner.httpClient.request("post", AppConfig.serverConfig.get("发布产品URL"), params, 211, false, attachments);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
		}
	}
}
