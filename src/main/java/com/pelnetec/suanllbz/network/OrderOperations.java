/*
 * Static entry point for the order, product and promotion work of the network layer. Most methods
 * only start a dedicated background thread and return at once, so any result reaches the caller
 * through the Handler it passes. The rest work synchronously on FileOperate files and the
 * TakeawayServiceSettings preferences. They turn customer SMS text into an order against the
 * cached product list, serialise orders to the day files' JSON, keep a daily backup and build the
 * promotion SMS. Day-scoped files are keyed by a prefix plus today's yyyyMMdd, so each day starts
 * a fresh file.
 */
package com.pelnetec.suanllbz.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.pelnetec.takeaway.SMSService;
import com.pelnetec.suanllbz.config.AppConfig;
import com.pelnetec.callmanager.model.Detail;
import com.pelnetec.callmanager.model.Product;
import com.pelnetec.suanllbz.network2.DataParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderOperations {

	/**
	 * Returns the products that order texts may refer to, capped at the count in the KEY_MAX_COUNT
	 * template. It reads productJson or, when that is null, the cached CFProductDataJson file. The
	 * limit is parsed before the try, so a non-numeric value reaches the caller, while a later
	 * failure returns whatever was collected so far.
	 */
	public static List<Detail> loadProductList(Context context, String productJson) {
		// init must run before smsTemplates is read on the lines below.
		AppConfig.init(context);

		List<Detail> out = new ArrayList<>();
		List<Integer> other = new ArrayList<>();
		int maxCount = Integer.parseInt(AppConfig.smsTemplates.get(AppConfig.KEY_MAX_COUNT));

		try {
			String input = productJson != null ? productJson : FileOperate.readFile("CFProductDataJson");
			List<Detail> details = (List) DataParser.parse(input, 212);
			// A list within the limit comes back unchanged in its own order; only longer lists are
			// reordered.
			if (details.size() <= maxCount) {
				return details;
			}
			// Entries with version 1 come first, the rest fill up the remaining slots
			int i = 0;
			// Example with a limit of 3 and versions 2,1,2,1,2: entries 1 and 3 are taken first,
			// then entry 0 fills the last slot, giving 1,3,0; each group keeps its list order.
			while (i < details.size()) {
				if (details.get(i).getVersion() == 1) {
					out.add(details.get(i));
					if (out.size() >= maxCount) return out;
				} else {
					other.add(i);
				}
				i += 1;
			}
			if (out.size() < maxCount) {
				for (int j = 0; j < other.size(); j++) {
					out.add(details.get(other.get(j)));
					if (out.size() >= maxCount) return out;
				}
			}
			return out;
		} catch (Exception e) {
			e.printStackTrace();
			return out;
		}
	}

	/**
	 * Refreshes the CFProductDataJson cache that loadProductList and loadProductNames read; the
	 * outcome arrives on the handler.
	 */
	public static void fetchProductData(Context context, Handler handler) {
		new ProductDataFetcher(context, handler).start();
	}

	public static void replyToCaller(Context context, String phone) {
		new CallerReplySender(context, phone).start();
	}

	private static List<String> extractNumbers(String text) {
		Matcher matcher = Pattern.compile("([0-9]{1,3}\\.[0-9]{1,3})").matcher(text);
		List<String> out = new ArrayList<>();
		while (matcher.find()) {
			out.add(matcher.group(1));
		}
		return out;
	}

	/**
	 * Turns a customer's order text into an unsaved Product with id 0, status 1 and the current
	 * time in seconds. It returns null for empty text, for text with no pieces ordered, or on any
	 * exception.
	 */
	public static Product buildOrderFromText(Context context, String text, String phone) {
		if (text == null || text.equals("")) {
			return null;
		}
		try {
			// Whitespace beside a separator goes; any other whitespace parts two items.
			String processed = text.replaceAll("[ \n\r]*([.，。,．])[ \n\r]*", "$1").replaceAll(" |\n|\r", ".").replaceAll("，|。|,|．", ".");
			Log.i("CFOrderOperateForNet", "处理后文字：" + processed);

			// Product numbers in the text count from 1 over this capped list, so a number past its
			// size matches nothing.
			List<Detail> details = loadProductList(context, null);
			double totalPrice = 0;
			int totalCount = 0;
			String orderContent = "";
			// Example: 1 ，2  3.1 becomes 1，2  3.1, then 1，2..3.1, then 1.2..3.1, and yields the
			// tokens 1.2 and 3.1.
			List<String> numbers = extractNumbers(processed);

			// Each "n.m" token means m pieces of the n-th product in the list
			int i = 0;
			// The outer loop runs over products, so order lines follow list order rather than text
			// order, and a token repeated in the text is counted each time.
			while (i < details.size()) {
				int j = 0;
				while (j < numbers.size()) {
					if (!numbers.get(j).equals("")) {
						String[] pair = numbers.get(j).split("\\.");
						if (pair.length == 2 && i + 1 == Integer.parseInt(pair[0])) {
							String productName = details.get(i).getLabel();
							double unitPrice = details.get(i).getAmount();
							int count = Integer.parseInt(pair[1]);
							double itemTotal = unitPrice * count;
							// Example: product 1 priced 12.5 with token 1.2 adds
							// code:label:2:-1:25.0; to the content and 2 to the piece count.
							orderContent = orderContent + details.get(i).getCode() + ":" + productName + ":" + count + ":-1:" + itemTotal + ";";
							totalPrice += itemTotal;
							totalCount += count;
						}
					}
					j += 1;
				}
				i += 1;
			}

			Log.i("CFOrderOperateForNet", "content=" + orderContent + "total=" + totalCount);
			// A token such as 1.0 adds a line but no pieces, so text with only zero counts still
			// gives null.
			if (totalCount > 0) {
				return new Product(0, orderContent, totalCount, totalPrice, "", phone,
						System.currentTimeMillis() / 1000L, 1);
			}
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Getter and key names differ: address goes to "add", code to "phone" and name to "content".
	 * Every value is written as a JSON string. An empty list gives "", not "[]".
	 */
	public static String ordersToJson(List<Product> orders) {
		String out = "";
		int i = 0;
		while (i < orders.size()) {
			Product product = orders.get(i);
			// Address, name and sender are escaped with JSONObject.quote; the other values go
			// between quotes exactly as they print.
			out = out + "{" + ("\"add\":" + JSONObject.quote(product.getAddress()) + ",\"phone\":\"" + product.getCode() + "\",\"content\":" + JSONObject.quote(product.getName()) + ",\"count\":\"" + product.getQuantity() + "\",\"sum\":\"" + product.getPrice() +
					"\",\"dateline\":\"" + product.getTimestamp() + "\",\"id\":\"" + product.getId() + "\",\"state\":\"" + product.getStatus() + "\",\"promotion\":\"" + product.getFlag() + "\","
					+
					"\"sender\":" + JSONObject.quote(product.getSender())
			) + "}" + ",";
			i += 1;
		}
		if (!out.equals("")) {
			// Each object is followed by a comma, and the last comma is cut before the brackets
			// are added, so two orders give [{...},{...}].
			out = "[" + out.substring(0, out.length() - 1) + "]";
		}
		Log.i("CFOrderOperateForNet", "jsonStr=" + out);
		return out;
	}

	public static void saveOrderToCache(Product order, String originalPhone) {
		new CachedOrderWriter(order, originalPhone).start();
	}

	public static void backupDailyOrders(String json) {
		// Empty input returns early, so an existing backup for today is never replaced by an empty
		// file.
		if (json == null || json.equals("")) {
			return;
		}
		FileOperate.writeFile("NetOrderBack" + new SimpleDateFormat("yyyyMMdd").format(new Date()), json);
		Log.i("CFOrderOperateForNet", "备份更新");
	}

	/**
	 * Reads today's backup written by backupDailyOrders back into Products. A missing or empty
	 * file gives an empty list and malformed JSON gives null. A non-numeric id, count, dateline or
	 * state is not caught and reaches the caller.
	 */
	public static List<Product> loadDailyBackup() {
		List<Product> out = new ArrayList<>();
		String content = FileOperate.readFile("NetOrderBack" + new SimpleDateFormat("yyyyMMdd").format(new Date()));
		Log.i("CFOrderOperateForNet", "备份jsonStr=" + content);
		try {
			if (content != null && !content.equals("")) {
				JSONArray array = new JSONArray(content);
				int i = 0;
				while (i < array.length()) {
					JSONObject item = (JSONObject) array.opt(i);
					out.add(new Product(Integer.parseInt(item.getString("id")), item.getString("content"), Integer.parseInt(item.getString("count")), item.getDouble("sum"), item.getString("add"), item.getString("phone"), Long.parseLong(item.getString("dateline")), Integer.parseInt(item.getString("state"))));
					i += 1;
				}
				return out;
			}
			return out;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void saveOrderRemote(Context context, Product order, Handler handler, int flag) {
		Log.i("CFOrderOperateForNet", "保存到网站");

		new OrderUploadThread(order, context, handler, flag).start();
	}

	public static void fetchSitePassword(Context context, String phone, Handler handler) {
		Log.i("CFOrderOperateForNet", "获取shop.example网站用户密码");

		new PasswordQueryThread(context, phone).start();
	}

	public static void markOrderCancelled(String originalPhone, int id) {
		new CustomerSmsCanceller(originalPhone).start();
	}

	public static void saveDeletedOrderToSite(Context context, int id, String originalPhone, int status, Handler handler) {
		Log.i("CFOrderOperateForNet", "状态为删除,保存到网站");

		new OrderCancelThread(context, originalPhone, id, status, handler).start();
	}

	public static void queueOrderCancel(int id, String originalPhone, int status) {
		new PendingDeleteOrderThread(id, originalPhone, status).start();
	}

	public static void processWaitingDelete(Context context, Handler handler) {
		new WaitDeleteOrderSender(context, handler).start();
	}

	public static void removeWaitingOrder(int id, String originalPhone, int status) {
		new WaitDeleteOrderRemover(id, originalPhone, status).start();
	}

	public static void updateCustomerSms(String originalPhone, Long timeline, int status) {
		new CustomerSmsUpdater(originalPhone, timeline, status).start();
	}

	public static void saveCompletedToSite(Context context, String originalPhone, int id, Handler handler) {
		Log.i("CFOrderOperateForNet", "状态为发送完成,保存到网站");

		new OrderCompleteUploader(context, originalPhone, id, handler).start();
	}
	public static void saveAwaitingPaymentToSite(Context context, String originalPhone, int id, Handler handler) {
		Log.i("CFOrderOperateForNet", "状态为等待付款,保存到网站");

		new OrderPendingPaymentUploader(context, originalPhone, id, handler).start();
	}
		
	public static void startSendingAllOrders(Context context ,Handler handler) {
		new AllOrdersSendStarter(context ,handler).start();
	}

	public static void startSendingOrder(Context context, String orderId, String phone, Handler handler, String total) {
		new SingleOrderSender(context, orderId, total, phone, handler).start();
	}
	
	public static void markTodayOrdersSending() {
		new CustomerSmsRefresher().start();
	}

	public static void markOrderSending(String originalPhone, long timeline) {
		new CustomerSmsStateUpdater(originalPhone, timeline).start();
	}

	public static void orderFreeProduct(String originalPhone, Context context, Handler handler) {
		new PromotionOrderChecker(context, originalPhone, handler).start();
	}
		
	public static void recordUnfinishedFreeOrder(String originalPhone) {
		new UnfinishedFreeOrderRecorder(originalPhone).start();
	}
		
	public static void resendUnfinishedFreeOrders(Context context, Handler handler) {
		new UnfinishedFreeOrderResender(context, handler).start();
	}
		
	/**
	 * Every occurrence of the phone followed by a semicolon is removed from the stored text, and
	 * the file is deleted once nothing is left.
	 */
	public static void removeUnfinishedFreeOrder(String originalPhone) {
		try {
			String content = FileOperate.readFile("UnFinishFreeOrder");
			if (content == null || content.equals("")) {
				return;
			}
			String retStr = content.replace(originalPhone + ";", "");
			if (retStr == null || retStr.equals("")) {
				FileOperate.deleteFile("UnFinishFreeOrder");
			} else {
				FileOperate.writeFile("UnFinishFreeOrder", retStr);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void resendUnsavedOrders(Context context) {
		new UnsavedCustomerSmsResender(context).start();
	}

	public static void removeUnsavedOrder(String phone, Long timeline) {
		new UnsavedCustomerSmsRemover(phone, timeline).start();
	}

	/**
	 * Builds the promotion SMS from stored settings and sends it to one phone; when phone is null
	 * or empty, it hands the text to OrderSmsBroadcaster with days instead. Toasts are shown
	 * directly, so the method needs a thread with a Looper, such as the main thread.
	 */
	public static void sendFreeProductSms(Context context, long days, String phone, Handler handler) {
		try {
			SharedPreferences mSharedPreferences = context.getSharedPreferences("TakeawayServiceSettings", 0);
			String mes = "";
			// A product id still at the default -2, or an empty due date, means no promotion is
			// set.
			if (mSharedPreferences.getInt("freeProductPid", -2) == -2 || mSharedPreferences.getString("freeProductDuedate", "").equals("")) {
				Toast.makeText(context, "没有促销方案,请先设促销方案", Toast.LENGTH_LONG).show();
			} else {
				// The due date parses to 00:00 of that day, so the promotion counts as ended from
				// the start of its due date.
				if (mSharedPreferences.getString("freeProductDuedate", "").equals("") || new SimpleDateFormat("yyyyMMdd").parse(mSharedPreferences.getString("freeProductDuedate", "")).getTime() >= System.currentTimeMillis()) {
					// A positive price picks the price template; otherwise a count above 1 picks
					// the count template; otherwise the plain free-product template is used.
					if (mSharedPreferences.getInt("freeProductPrice", -1) > 0) {
						mes = AppConfig.smsTemplates.get(AppConfig.FREE_PRODUCT_PRICE_TEMPLATE);
					} else {
						if (mSharedPreferences.getInt("freeProductCount", 1) > 1) {
							mes = AppConfig.smsTemplates.get(AppConfig.KEY_TEMPLATE_COUNT);
						} else {
							mes = AppConfig.smsTemplates.get(AppConfig.FREE_PRODUCT_TEMPLATE);
						}
					}
					// The stored name, company and domain go in with replace, so a "$" or "\" in
					// them stays as it is.
					mes = mes.replace("<产品名称>", mSharedPreferences.getString("freeProductName", "")).
							replaceAll("<产品编号>", String.valueOf(mSharedPreferences.getInt("freeProductPid", 0))).
							replaceAll("<促销价格>", String.valueOf(mSharedPreferences.getInt("freeProductPrice", 0)) + "元").
							replaceAll("<促销数量>", String.valueOf(mSharedPreferences.getInt("freeProductCount", 1))).
							replace("<企业名称>", mSharedPreferences.getString("app_username", "")).
							replace("<我的域名>", AppConfig.serverConfig.get("我的域名") + mSharedPreferences.getString("app_userphone", ""));
					Log.i("CFOrderOperateForNet", mes);
					if (phone == null || phone.equals("")) {
						new OrderSmsBroadcaster(context, days, handler, mes).start();
					} else {
						// The number is recorded in today's promotion list before the single SMS
						// goes out.
						recordPromotionPhone(context, phone);
						Log.i("CFOrderOperateForNet", String.valueOf(phone) + "-->" + mes);
						SmsSender.sendSms(context, phone, mes);
						Toast.makeText(context, "发送成功", Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(context, "促销已截止,请重设促销方案", Toast.LENGTH_LONG).show();
				}
			}
			// Both refusals above also answer the handler, so that a waiting dialog closes.
			if (mes.equals("") && handler != null) {
				handler.obtainMessage(0).sendToTarget();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Keeps today's promoted numbers as "yyyyMMdd;phone;phone..."
	static void recordPromotionPhone(Context context, String phone) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences("TakeawayServiceSettings", 0);
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		String promotionphone = mSharedPreferences.getString("promotionphone", "");
		// A value from an earlier day is replaced rather than appended, so only today's numbers
		// are kept; commit writes synchronously.
		if (promotionphone.equals("") || !promotionphone.startsWith(today)) {
			mSharedPreferences.edit().putString("promotionphone", today + ";" + phone).commit();
		} else {
			Log.i("CFOrderOperateForNet", promotionphone);
			mSharedPreferences.edit().putString("promotionphone", promotionphone + ";" + phone).commit();
		}
	}

	/**
	 * Asks the server, through a signed GET carrying the token, user id and device id, for
	 * customers with no order in the last days days. Each array element is turned into a string;
	 * an empty reply or malformed JSON gives an empty list.
	 */
	static List<String> loadUnconsumedCustomers(Context context, int days) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences("TakeawayServiceSettings", 0);
		List<String> phones = new ArrayList();
		try {
			String buff = HttpUtil.httpGet(SMSService.buildSignedUrl(new StringBuilder(String.valueOf(AppConfig.serverConfig.get("查询n天未消费顾客URL"))).append("&days=").append(String.valueOf(days)).append("&token=").append(mSharedPreferences.getString("app_token", "")).append("&uid=").append(mSharedPreferences.getString("app_userid", "")).append("&imei=").append(((TelephonyManager) context.getSystemService("phone")).getDeviceId()).toString(), "GET", AppConfig.serverConfig.get("URL密码")));
			if (buff == null || buff.equals("")) {
				return phones;
			}
			Log.i("CFOrderOperateForNet", buff);
			JSONArray array = new JSONArray(buff);
			int i = 0;
			while (i < array.length()) {
				phones.add(String.valueOf(array.get(i)));
				i += 1;
			}
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return phones;
	}

	public static void savePromotion(Context context, Handler handler, String productId, String productName, String price, String endDate, String count) {
		new PromotionSaveTask(context, productId, productName, price, endDate, count, handler).start();
	}

	public static void refreshProducts(Context context, Handler handler) {
		new ProductListRefresher(context, handler).start();
	}

	public static void saveOrderSender(Context context, Handler handler, int orderId, String sender) {
		new OrderSenderSaveTask(context, orderId, sender, handler).start();
	}

	public static void pollNotices(Context context, Handler handler) {
		new NoticePollTask(context).start();
	}

	public static void setProductStatus(Context context, Handler handler, int productId, int status) {
		new ProductStatusUpdateThread(context, productId, status, handler).start();
	}

	public static void saveAddress(String phone, String address, Context context, Handler handler) {

		new AddressSaveTask(context, phone, address).start();
	}

	public static void packOrdersInBox(String boxName, String orderIds, Context context, Handler handler) {
		
		new OrderBoxingTask(context, boxName, orderIds, handler).start();
	}

	/**
	 * Returns, in file order, the names of cached products whose sort is 1 or 4, read from
	 * CFProductDataJson. A missing or empty file gives an empty list, and a JSON error returns the
	 * names read so far.
	 */
	public static List<String> loadProductNames() {
		List<String> list = new ArrayList();
		String mes = "";
		if (mes == null || "".equals("")) {
			mes = FileOperate.readFile("CFProductDataJson");
		}
		if (mes == null || mes.equals("")) {
			return list;
		}
		try {
			JSONArray array = new JSONArray(mes);
			int i = 0;
			while (i < array.length()) {
				JSONObject item = (JSONObject) array.opt(i);
				if (Integer.parseInt(item.getString("sort")) == 1 || Integer.parseInt(item.getString("sort")) == 4) {
					list.add(item.getString("name"));
				}
				i += 1;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	public static void refreshAllProducts(Context context, Handler handler) {
		new AllProductsRefresher(context, handler).start();
	}

	public static void sendComplaintReply(Context context, int complaintId, String reply, Handler handler) {
		new ComplaintReplyThread(context, complaintId, reply, handler).start();
	}

	public static void praiseComplaint(Context context, int id, Handler handler) {
		new ComplaintPraiseThread(context, id, handler).start();
	}
}
