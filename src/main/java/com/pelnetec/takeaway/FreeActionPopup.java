/*
 * Full-screen promotion settings popup. It first loads the products: with isNetDB set it shows a
 * progress dialog and asks OrderOperations to refresh them, reporting to this popup's
 * SmsSendHandler. Otherwise it reads them at once from local storage. It then inflates the layout
 * and gives each button a listener that receives this popup, so those listeners and the handler
 * share its package-visible fields: the inputs, layout boxes, selectedIndex and products.
 * bindProductList skips all setup while products is null or empty, so on the network path the
 * constructor's call leaves the list unbound.
 */
package com.pelnetec.takeaway;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelnetec.suanllbz.config.AppConfig;
import com.pelnetec.callmanager.model.Detail;
import com.pelnetec.suanllbz.network.OrderOperate;
import com.pelnetec.suanllbz.network.OrderOperations;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FreeActionPopup extends PopupWindow{
	
    EditText priceInput;  
    private Button sendButton;  
    int sentCount = 0;  
    /**
     * Starts as an empty list; the local path replaces it with whatever OrderOperate.loadProducts
     * returns, which may be null, while the network path leaves it empty here.
     */
    List<Detail> products =new ArrayList<Detail>();
    SharedPreferences prefs;
    Context context;
    View anchorView;  
    private int anchorGravity;  
    private MyApp app;
    private TextView productInfo;
    EditText dueDateInput, countInput;
    ListView productList;
    private Button confirmButton,returnButton;
    int selectedIndex;
    String priceText,dateText;
    LinearLayout buttonBox,productBox;
    FrameLayout settingsBox;
    /**
     * Built during field initialization, before the constructor body runs, so it already exists
     * when refreshProducts receives it.
     */
    Handler handler=new SmsSendHandler(this);
    long startTime,dueTime;
    String countText;
    /**
     * Created lazily by showProgress and reused on later calls.
     */
    ProgressDialog progressDialog;
    private Button promotionButton;
    /**
     * Placeholder text set on the price input only once bindProductList finds products.
     */
    final String priceHint="填写促销价格,如:0";
    final String dateHint="填写截止日期,如:20130102";
    private int popupWidth;

    public FreeActionPopup(Context _context, View _anchorView, int anchorGravity) {  
        super(_context);  
        context=_context;
        anchorView = _anchorView;  
        this.anchorGravity = anchorGravity;
        // Settings file opened in private mode (0); its isNetDB flag picks the product source
        // below.
        prefs = context.getSharedPreferences("TakeawayServiceSettings", 0);
        app = (MyApp) context.getApplicationContext();
        AppConfig.init(context);
		
        // popupWidth is 90% of the shorter screen side: a 1080x1920 portrait screen gives
        // (int)(1080*0.9) = 972, and the same screen in landscape gives 972 again.
        int screenWidth=context.getResources().getDisplayMetrics().widthPixels;
        int screenHeight=context.getResources().getDisplayMetrics().heightPixels;
        if(screenWidth>screenHeight)
        	popupWidth=(int)(screenHeight*0.9);
        else
        	popupWidth=(int)(screenWidth*0.9);
        // The two paths differ in timing: the network path returns before any products exist,
        // while the local path fills products before bindProductList runs.
        if(prefs.getBoolean("isNetDB", false)){
			showProgress("请稍等...");
			OrderOperations.refreshProducts(context, handler);
		}
		else
		products = OrderOperate.loadProducts(context);
        View popup = LayoutInflater.from(context).inflate(R.layout.freeactionpopupwindow, null);
        
        buttonBox =(LinearLayout) popup.findViewById(R.id.btnBox);
        
        promotionButton = (Button)popup.findViewById(R.id.showPromotion);
        promotionButton.setOnClickListener(new FreeSaleStatusClickListener(this, context));
        
        productBox =(LinearLayout) popup.findViewById(R.id.productBox);
        settingsBox = (FrameLayout)popup.findViewById(R.id.setBox);
        
        confirmButton = (Button)popup.findViewById(R.id.confirmBtn);
        confirmButton.setOnClickListener(new FreeSaleSaveClickListener(this));
        
        returnButton = (Button)popup.findViewById(R.id.returnBtn);
        returnButton.setOnClickListener(new ShowFormClickListener(this));
        
        productInfo = (TextView)popup.findViewById(R.id.productInfo);
        productInfo.setFocusableInTouchMode(true);
        
        priceInput = (EditText)popup.findViewById(R.id.newPrice);
        
        // The default date uses 3*24*3600*1000 = 259,200,000 ms, which still fits in an int before
        // it is added to the long current time, and is formatted as yyyyMMdd, e.g. 20130102.
        dueDateInput = (EditText)popup.findViewById(R.id.dueDate);
        // default due date is three days from now
        dueDateInput.setText(new SimpleDateFormat("yyyyMMdd").format( 
                new Date(System.currentTimeMillis()+ 3*24*3600*1000)));
        
        countInput = (EditText)popup.findViewById(R.id.count);
        sendButton = (Button) popup.findViewById(R.id.sendFreeInfo); 
        sendButton.setOnClickListener(new OpenOptionClickListener(this));
        
        productList = (ListView) popup.findViewById(R.id.productSelect);  
        Button toback = (Button)popup.findViewById(R.id.toback);  
        toback.setOnClickListener(new FreeActionCloseListener(this));
        TextView title = (TextView)popup.findViewById(R.id.title);
        TextView note = (TextView)popup.findViewById(R.id.note);
        title.setText("促销设置");note.setText("拉回您正在流失的顾客，可制订折扣或免费活动，定向通知特定顾客参与（也可在顾客清单中定向发送）。长按产品进入设置");
        this.setContentView(popup);  
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);  
        this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);  
        // Focusable so the EditText fields inside the popup can take keyboard input.
        this.setFocusable(true);  
        Drawable bg = context.getResources().getDrawable(R.drawable.bg);  
        this.setBackgroundDrawable(bg);  
        //设置数据  
        bindProductList();
    }  
      
    //设置数据  
    void bindProductList(){          
        // A null or empty list leaves the inputs and the ListView unconfigured; binding only takes
        // effect on a call made after products holds items.
        if(products != null && products.size() > 0){
        	dueDateInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        	dueDateInput.setOnFocusChangeListener(new EndDateFocusListener(this));
        	
        	priceInput.setHint(priceHint);
        	priceInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            priceInput.setOnFocusChangeListener(new PriceFocusListener(this));
    		
            // The adapter keeps the list reference it is given, so assigning a new list to
            // products later needs a new adapter to be shown.
            productList.setAdapter(new ProductListAdapter(context, products));  
            //设置项点击监听  
            productList.setOnItemClickListener(new ProductItemClickListener(this));  
        }
    }
    
    /**
     * Keeps a single dialog: the first call creates an indeterminate one, later calls only change
     * its message, and show is skipped while it is visible, so repeated calls never stack dialogs.
     */
    void showProgress(String text){
		if(progressDialog == null){
			progressDialog = new ProgressDialog(context);  
			progressDialog.setIndeterminate(true);  
			progressDialog.setMessage(text);
		}else progressDialog.setMessage(text);
		if(!progressDialog.isShowing()) progressDialog.show();
	}
    
    //适配器  
    class ProductListAdapter extends BaseAdapter{  
        private Context context;                         //上下文    
        private List<Detail> items;                 //数据集合  
          
        public ProductListAdapter(Context context, List<Detail> items){  
            this.context = context;  
            this.items = items;  
        }  
          
        @Override  
        public int getCount(){  
            return items.size();  
        }  
          
        @Override  
        public Object getItem(int position){  
            return items.get(position);  
        }  
          
        @Override  
        public long getItemId(int position){  
              
            // Every row reports id 0; rows are told apart only by position.
            return 0;  
        }  
          
        @Override  
        public View getView(int position, View convertView, ViewGroup parent){  
            // Only a null convertView is inflated; recycled rows are reused and both texts are
            // rewritten for each position, so no stale values remain.
            if(convertView ==  null){  
                //得到列表项的布局  
                convertView = LayoutInflater.from(context).inflate(R.layout.freeactionpopupwindowrow, null);  
            }  
              
            TextView productName = (TextView) convertView.findViewById(R.id.name);                      
            TextView productPrice = (TextView) convertView.findViewById(R.id.price);
              
            //設置項中的內容  
            productName.setText(items.get(position).getLabel());
            // The amount is printed as-is inside the label, e.g. an amount of 15 shows 价格:15元.
            productPrice.setText("价格:"+items.get(position).getAmount()+"元");
              
            return convertView;  
        }

    }

	

}
