/*
 * Fragment that shows the form for publishing a product: category, name, price, materials, a main
 * image, and up to three extra images with notes. onCreateView inflates the layout and wires the
 * click listeners. If MyApp.selectedItem holds a product, it also fills the form from that product
 * as a draft. Image picking goes through a separate activity: a click listener records the slot in
 * pickTarget, and onResume copies MyApp.imagePath into that slot. SubmitClickListener sends the
 * form through httpClient, whose UploadResultListener passes the result code to handler, a
 * PublishHandler that closes the progress dialog and reports the outcome.
 */
package com.pelnetec.suanllbz.order;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnetec.takeaway.MyApp;
import com.pelnetec.takeaway.R;
import com.pelnetec.callmanager.model.Detail;
import com.pelnetec.suanllbz.network.AsyncImageLoader;
import com.pelnetec.suanllbz.network2.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class PublishFragment extends Fragment {
	private View rootView;
	private int dialogSize;
	
	private ListView productList;
	private LinearLayout previewBox;
	private LinearLayout writeBox;
	private final int PRODUCT_TARGET_ONE = 3;
	private final int PRODUCT_TARGET_TWO = 4;
	private final int PRODUCT_TARGET_THREE = 5;
	/**
	 * Set from getActivity() in onCreateView, and used by the listeners and the handler for
	 * intents, toasts and dialogs.
	 */
	Context context;
	/**
	 * Raw form values, copied from the inputs by SubmitClickListener at submit time.
	 */
	String	sort;
	String	name;
	String	price;
	String	material;
	/**
	 * Code of the product being edited, taken from the draft. When it is set, a submit may go
	 * without a new main image, and the value is sent as pid.
	 */
	String productId;
	static String TAG="FragmentProduct";
	private SharedPreferences prefs;
	
	private Button submitButton = null;
	private Button exitButton = null;
	TextView websiteView;
	ImageView mainImageView, realImg1View, realImg2View,realImg3View;
	EditText sortInput,  nameInput, priceInput,materialInput,realImg1NoteInput,realImg2NoteInput,realImg3NoteInput;
	private EditText noteInput;
	
	
	private TextView mainImageLabel, realImg1Label,realImg2Label, realImg3Label;
	/**
	 * noteText is the '##'-joined notes built at submit time. The *Path fields hold local image
	 * files set in onResume and sent as upload attachments.
	 */
	String noteText, mainImagePath, realImg1Path, realImg2Path, realImg3Path,realImg1Note,
	realImg2Note,realImg3Note;
	
	/**
	 * A single dialog reused by showProgress. It is dismissed by PublishHandler, by the submit
	 * validation and by onDestroy.
	 */
	ProgressDialog progressDialog;
	HttpHelper httpClient;
	private List<Detail> products = new ArrayList<Detail>();
	AsyncImageLoader imageLoader;
	private Map<String, String> params = new HashMap<String, String>();
	
	/**
	 * Created during field initialisation, so it binds to the Looper of the thread that constructs
	 * the fragment. UploadResultListener posts result codes to it, and PublishHandler passes it on
	 * to OrderOperations.
	 */
	Handler handler = new PublishHandler(this);
	
	

	
	/**
	 * Applies an image path returned by the picker to the slot chosen in pickTarget.
	 * MyApp.imagePath is reset to empty after use so a later resume does not apply it again. If
	 * pickTarget is outside 0-3, the path is left in place.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		Log.i(TAG, "onResume");
		if (MyApp.imagePath == null || MyApp.imagePath.equals(""))
			return;
		
		// The main slot decodes the file into a bitmap. The extra slots build a drawable from the
		// path and also reveal their note field with a numbered hint.
		if (pickTarget == 0) {
			mainImagePath = MyApp.imagePath;
			Log.i(TAG, "img="+MyApp.imagePath);
			mainImageView.setImageBitmap(BitmapFactory.decodeFile(mainImagePath));
			mainImageView.invalidate();
			MyApp.imagePath = "";
		} else if (pickTarget == 1) {
			realImg1View.setImageDrawable(Drawable.createFromPath(MyApp.imagePath));
			realImg1Path = MyApp.imagePath;
			Log.i(TAG, "img1="+MyApp.imagePath);
			MyApp.imagePath = "";
			realImg1NoteInput.setVisibility(View.VISIBLE);
			realImg1NoteInput.setHint("填写图片"+1+"说辞、描述等");
		} else if (pickTarget == 2) {
			realImg2View.setImageDrawable(Drawable.createFromPath(MyApp.imagePath));
			realImg2Path = MyApp.imagePath;
			Log.i(TAG, "img2="+MyApp.imagePath);
			MyApp.imagePath = "";
			realImg2NoteInput.setVisibility(View.VISIBLE);
			realImg2NoteInput.setHint("填写图片"+2+"说辞、描述等");
		} else if (pickTarget == 3) {
			realImg3View.setImageDrawable(Drawable.createFromPath(MyApp.imagePath));
			realImg3Path = MyApp.imagePath;
			Log.i(TAG, "img3="+MyApp.imagePath);
			MyApp.imagePath = "";
			realImg3NoteInput.setVisibility(View.VISIBLE);
			realImg3NoteInput.setHint("填写图片"+3+"说辞、描述等");
		}
	}

	/**
	 * Closes a dialog that is still showing and clears MyApp.selectedItem, so the next instance of
	 * this fragment opens with an empty form.
	 */
	@Override
	public void onDestroy() {
		
		super.onDestroy();
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		MyApp.selectedItem = null;
	}

	/**
	 * Finds the views and attaches the listeners. populateFromDraft runs last because it writes
	 * into the inputs and image views found here.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	 	super.onCreate(savedInstanceState);
	 	rootView = inflater.inflate(R.layout.writeproductpopwindow, null);  
	 	context = getActivity();
	 	int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
		// The dialog size is 90% of the shorter screen side: on a 1080x1920 screen, 1080 * 0.9
		// gives 972.
		dialogSize = (int) (screenWidth > screenHeight ? screenHeight * 0.9 : screenWidth * 0.9);
		prefs = context.getSharedPreferences("TakeawayServiceSettings", Context.MODE_PRIVATE);
		httpClient = new HttpHelper(context);
		// Every result from httpClient goes to UploadResultListener, which forwards only request
		// 211 to handler.
		httpClient.setListener(new UploadResultListener(this));
		
		previewBox = (LinearLayout)rootView. findViewById(R.id.previewBox);
		writeBox = (LinearLayout)rootView.  findViewById(R.id.writeBox);
		productList = (ListView)rootView.  findViewById(R.id.p_list);
		
		websiteView = (TextView)rootView. findViewById(R.id.website);
		websiteView.setText("发布后您可查看专属网站：http://shop.example/"+prefs.getString("app_userphone", ""));
	    // Linkify turns the URL in that text into a tappable web link.
	    Linkify.addLinks(websiteView, Linkify.WEB_URLS);
		
		mainImageView = (ImageView) rootView.findViewById(R.id.img_view);
		realImg1View = (ImageView)rootView.  findViewById(R.id.realimg1_view);
		realImg2View = (ImageView) rootView.findViewById(R.id.realimg2_view);
		realImg3View = (ImageView)rootView.  findViewById(R.id.realimg3_view);
		realImg1NoteInput  = (EditText)rootView. findViewById(R.id.realimg1_note);
		realImg2NoteInput  = (EditText)rootView. findViewById(R.id.realimg2_note);
		realImg3NoteInput  = (EditText)rootView. findViewById(R.id.realimg3_note);
		exitButton = (Button)rootView.  findViewById(R.id.m_exit);
		exitButton.setOnClickListener(new ExitClickListener(this));
		
		sortInput  = (EditText)rootView. findViewById(R.id.productSort);
		nameInput  = (EditText)rootView. findViewById(R.id.productName);
		priceInput = (EditText)rootView. findViewById(R.id.productPrice);
		
		// SubmitClickListener compares the entered text with these exact hint strings and treats a
		// match as empty, so any change here must be made there too.
		sortInput.setHint("填写产品类别,如'套餐'");
		nameInput.setHint("填写名称,如'红烧排骨饭'");
		priceInput.setHint("填写价格,如'15'");
		// Gives the price field a number-only keyboard.
		priceInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		materialInput  = (EditText)rootView. findViewById(R.id.material);
		noteInput  = (EditText)rootView. findViewById(R.id.note);
		materialInput.setHint("填写制作用料");
		noteInput.setHint("填写商品描述");
		
		mainImageLabel = (TextView)rootView. findViewById(R.id.img);
		realImg1Label = (TextView)rootView. findViewById(R.id.realimg1);
		realImg2Label = (TextView)rootView. findViewById(R.id.realimg2);
		realImg3Label = (TextView)rootView. findViewById(R.id.realimg3);
		
		// Each label opens the picker for one slot: 0 is the main image, and 1-3 are the extra
		// images.
		mainImageLabel.setOnClickListener(new MainImageClickListener(this));
		realImg1Label.setOnClickListener(new FirstImageClickListener(this));
		realImg2Label.setOnClickListener(new SecondImageClickListener(this));
		realImg3Label.setOnClickListener(new ThirdImageClickListener(this));
		
		submitButton = (Button)rootView.  findViewById(R.id.submit);
		submitButton.setOnClickListener(new SubmitClickListener(this));
		imageLoader = new AsyncImageLoader();
		
		populateFromDraft();
		return rootView;
	}
	
	/**
	 * Fills the form from MyApp.selectedItem when one is set, and keeps its code as productId so
	 * that a submit can go without picking a new main image.
	 */
	private void populateFromDraft() {
		if (MyApp.selectedItem != null) {
			productId = String.valueOf(MyApp.selectedItem.getCode());
			sortInput.setText(MyApp.selectedItem.getCategory()+"");
			nameInput.setText(MyApp.selectedItem.getLabel());
			// Shows two decimals, so an amount of 15 appears as "15.00".
			priceInput.setText(String.format("%.2f", MyApp.selectedItem.getAmount()));
			materialInput.setText(MyApp.selectedItem.getMaterial());
			
			// split drops trailing empty strings. "##b####" gives ["", "b"], so note 1 shows
			// empty, note 2 shows "b" and note 3 stays hidden. Empty notes give [""] and
			// reveals only note 1.
			String[] notes = MyApp.selectedItem.getNotes().split("##");
			// Each segment that exists reveals its note field, even when the segment itself is
			// empty.
			if (notes.length > 0) {
				if (notes[0] != null && !notes[0].equals(""))
					realImg1NoteInput.setText(notes[0]);
				realImg1NoteInput.setVisibility(View.VISIBLE);
			}
			if (notes.length > 1) {
				if (notes[1] != null && !notes[1].equals(""))
					realImg2NoteInput.setText(notes[1]);
				realImg2NoteInput.setVisibility(View.VISIBLE);
			}
			if (notes.length > 2) {
				if (notes[2] != null && !notes[2].equals(""))
					realImg3NoteInput.setText(notes[2]);
				realImg3NoteInput.setVisibility(View.VISIBLE);
			}
			
			// The loads run in the background, and each callback fills and shows its image view
			// only if a drawable arrives.
			imageLoader.loadDrawableAsync(MyApp.selectedItem.getMainImage(), new MainImageCallback(this));
			// Image URLs are ';'-separated and only the first three are loaded. The main image
			// comes from getMainImage instead.
			String[] imgs = MyApp.selectedItem.getImages().split(";");
			if (imgs.length > 0) {
				imageLoader.loadDrawableAsync(imgs[0], new FirstImageCallback(this));
			}
			if (imgs.length > 1) {
				imageLoader.loadDrawableAsync(imgs[1], new SecondImageCallback(this));
			}
			if (imgs.length > 2) {
				imageLoader.loadDrawableAsync(imgs[2], new ThirdImageCallback(this));
			}
			
			// Cleared so the draft is applied only once; a later onCreateView shows an empty form.
			MyApp.selectedItem = null;
		}
		
	}
	
	/**
	 * Creates the dialog on first use and afterwards only updates its message. show is skipped
	 * when the dialog is already on screen, so repeated calls do not open a second dialog.
	 */
	final void showProgress(String msg) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setIndeterminate(true);
			progressDialog.setMessage(msg);
		} else {
			progressDialog.setMessage(msg);
		}
		if (!progressDialog.isShowing())
		progressDialog.show();
	}
	
	// slot the next picked image goes to: 0 main image, 1-3 real images
	static int pickTarget = -1;
}
