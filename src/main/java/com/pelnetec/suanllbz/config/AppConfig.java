/*
 * Keeps app-wide settings in static state: an ordered map of server URLs, an ordered map of SMS
 * texts, and the storage paths. The static initializers fill both maps from the defaults alone and
 * set the paths, so everything is usable before init runs. init rebuilds both maps from the
 * TakeawayServiceSettings preferences and sets the paths again. restoreRule only edits those
 * preferences, so its effect reaches smsTemplates at the next init. tabIdOf and getStateName map
 * tab labels and order state codes.
 */
package com.pelnetec.suanllbz.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The server addresses and the SMS texts. init fills both maps from the defaults below and lays
 * the saved edits over them: "myUrl_<key>" from the network settings and "myRule_<name>" from the
 * rules screen. Each init builds new maps, so a thread that is reading keeps a whole one.
 */
public class AppConfig {

	/**
	 * A shared prefix; each URL default appends its own code to it, e.g. SERVICE + "saveorder".
	 */
	private static final String SERVICE = "http://service.example/index.php?mod=service&code=";

	/**
	 * Key/value pairs flattened into one array: each even index holds a key and the next index its
	 * default. load walks the array in steps of two, so its length must stay even.
	 */
	private static final String[] URL_DEFAULTS = {
		"我的域名", "http://shop.example/",
		"URL密码", "tbz-url-key-2026",
		"保存店主电话URL", SERVICE + "savephone",
		"设置店铺名称URL", SERVICE + "saveshop",
		"发布产品URL", SERVICE + "publishproduct",
		"查询产品数据URL", SERVICE + "getproducts",
		"查询全部产品URL", SERVICE + "getallproducts",
		"查询产品数据和顾客地址URL", SERVICE + "getproductsandaddress",
		"设置产品优先URL", SERVICE + "setprior",
		"设置产品状态URL", SERVICE + "setproductstatus",
		"设置产品供应量URL", SERVICE + "addsupply",
		"产品供应量批量规划URL", SERVICE + "plansupply",
		"清空供应量URL", SERVICE + "clearsupply",
		"保存订单URL", SERVICE + "saveorder",
		"取消订单URL", SERVICE + "cancelorder",
		"查询当日全部订单URL", SERVICE + "todayorders",
		"查询当日已接收的订单URL", SERVICE + "todayreceived",
		"查询当日已取消的订单URL", SERVICE + "todaycancelled",
		"按日期查询订单URL", SERVICE + "ordersbydate",
		"当日全部订单开始发送URL", SERVICE + "sendall",
		"一个订单开始发送URL", SERVICE + "sendone",
		"订单发送完成URL", SERVICE + "orderdone",
		"订单等待付款URL", SERVICE + "orderwaitpay",
		"设置订单配送人URL", SERVICE + "setsender",
		"订单合并装箱URL", SERVICE + "setinbox",
		"编辑订单地址URL", SERVICE + "editaddress",
		"查询顾客最近订单地址URL", SERVICE + "lastaddress",
		"查询n天未消费顾客URL", SERVICE + "lapsedcustomers",
		"查询顾客列表URL", SERVICE + "customers",
		"查询顾客消费额URL", SERVICE + "customerspend",
		"设置促销方案URL", SERVICE + "setpromotion",
		"查询顾客促销订单和地址URL", SERVICE + "promotionorder",
		"查询休息信息URL", SERVICE + "getrest",
		// CloseDateThread appends the note itself
		"设置休息日URL", SERVICE + "setrest&note=",
		"取消休息日URL", SERVICE + "cancelrest",
		"查询顾客投诉URL", SERVICE + "complaints",
		"回复投诉URL", SERVICE + "replycomplaint",
		"赞投诉URL", SERVICE + "zancomplaint",
		"查询网站密码URL", SERVICE + "getpassword",
		"短信转发URL", SERVICE + "smsrelay",
		"读取我的通知URL", SERVICE + "notices",
	};

	// 规则名称，即短信模板的键
	public static final String KEY_MAX_COUNT = "产品清单最多条数";
	public static final String TEMPLATE_PRODUCT_LIST_REPLY = "来电回复产品清单";
	public static final String TEMPLATE_SOLD_OUT_REPLY = "售完来电回复";
	public static final String TEMPLATE_CLOSED_REPLY = "停业来电回复";
	public static final String ORDER_TEMPLATE = "订单确认回复";
	public static final String ORDER_FAILED_TEMPLATE = "订单保存失败回复";
	public static final String LIMIT_EXCEEDED_TEMPLATE = "超出供应量回复";
	public static final String LIMIT_EXCEEDED_FLAG_TEMPLATE = "促销超出供应量回复";
	public static final String REST_DAY_TEMPLATE = "休息日回复";
	public static final String cancelOrderSuccess = "取消订单成功回复";
	public static final String cancelOrderFailed = "取消订单失败回复";
	public static final String TEMPLATE_ADDRESS_REPLY = "地址修改回复";
	public static final String SITE_PASSWORD_TEMPLATE = "网站密码回复";
	public static final String FREE_PRODUCT_TEMPLATE = "促销短信(免费)";
	public static final String FREE_PRODUCT_PRICE_TEMPLATE = "促销短信(促销价)";
	public static final String KEY_TEMPLATE_COUNT = "促销短信(多份)";
	public static final String promotionExpired = "促销已截止回复";
	public static final String promotionAlreadyReceived = "促销已领取回复";
	public static final String addressNotFound = "促销无地址回复";
	public static final String nonPromotionTemplateKey = "非促销对象回复";
	public static final String freeOrderExistsTemplateKey = "促销订单已存在回复";
	public static final String START_SEND = "开始配送通知";
	public static final String orderSendingTemplateKey = "单个订单配送通知";
	public static final String SEND_FINISH = "送达通知";
	public static final String arrivalTemplateKey = "到达通知";
	public static final String delayTemplateKey = "延迟送达通知";
	public static final String queueTemplateKey = "排队提示";
	public static final String cancelTemplateKey = "故障取消订单通知";
	public static final String outOfRangeTemplateKey = "地址超出取消通知";

	/**
	 * Uses the same pair layout, keyed by the constants above. The angle-bracket placeholders are
	 * replaced by the sender, as AddressSaveTask does with the address reply.
	 */
	private static final String[] RULE_DEFAULTS = {
		KEY_MAX_COUNT, "10",
		TEMPLATE_PRODUCT_LIST_REPLY, "您好！<企业名称>今日供应：\n<产品清单><订购>回复“编号.份数”，如1.2即1号产品2份，<地址和要求>写在后面。您的地址：<顾客地址>。<我的域名>",
		TEMPLATE_SOLD_OUT_REPLY, "您好！<企业名称>今日产品已售完，欢迎明天订购。<我的域名>",
		TEMPLATE_CLOSED_REPLY, "您好！<企业名称>因<停业事由>暂停营业，敬请谅解。<我的域名>",
		ORDER_TEMPLATE, "<企业名称>已收到您的订单：<订单明细>合计<合计数量>份<合计金额>元。取消请回复<取消代码>。",
		ORDER_FAILED_TEMPLATE, "<企业名称>：抱歉，您的订单未能保存，请稍后再发或直接来电。",
		LIMIT_EXCEEDED_TEMPLATE, "<企业名称>：抱歉，您订的产品今日供应不足，请改订其他产品。<我的域名>",
		LIMIT_EXCEEDED_FLAG_TEMPLATE, "<企业名称>：抱歉，促销产品今日已领完，欢迎下次参加。<我的域名>",
		REST_DAY_TEMPLATE, "<企业名称>今日休息，暂停接单，欢迎明天订购。",
		cancelOrderSuccess, "<企业名称>：您的订单已取消。<我的域名>",
		cancelOrderFailed, "<企业名称>：没有找到可以取消的订单，请来电联系。",
		TEMPLATE_ADDRESS_REPLY, "<企业名称>：您的送餐地址已保存。<我的域名>",
		SITE_PASSWORD_TEMPLATE, "<企业名称>：您在<我的域名>的密码是<密码>。",
		FREE_PRODUCT_TEMPLATE, "<企业名称>回馈老顾客：免费送<产品名称><促销数量>份，回复p<产品编号>即可领取。<我的域名>",
		FREE_PRODUCT_PRICE_TEMPLATE, "<企业名称>特惠：<产品名称>只要<促销价格>，回复p<产品编号>即可订购。<我的域名>",
		KEY_TEMPLATE_COUNT, "<企业名称>回馈老顾客：<产品名称><促销数量>份免费送，回复p<产品编号>即可领取。<我的域名>",
		promotionExpired, "<企业名称>：本次促销已结束，谢谢关注。",
		promotionAlreadyReceived, "<企业名称>：您本周已领取过促销产品，欢迎下次参加。",
		addressNotFound, "没有找到您的送餐地址，请先订购一次或来电告诉我们。",
		nonPromotionTemplateKey, "<企业名称>：抱歉，本次促销只限收到促销短信的顾客。",
		freeOrderExistsTemplateKey, "<企业名称>：您已领取过本次促销产品。",
		START_SEND, "<企业名称>：您的订单已开始配送，请保持电话畅通。<我的域名>",
		orderSendingTemplateKey, "<企业名称>：您的订单（<订单合计>）已开始配送，请保持电话畅通。<我的域名>",
		SEND_FINISH, "<企业名称>：您的订单已送达，欢迎再次订购。<我的域名>",
		arrivalTemplateKey, "<企业名称>：送餐员已到，请下楼取餐。",
		delayTemplateKey, "<企业名称>：抱歉，您的订单将延迟约<延迟时间>分钟送达。",
		queueTemplateKey, "<企业名称>：您前面还有订单在配送，请稍候。",
		cancelTemplateKey, "<企业名称>：抱歉，因故障今日无法送餐，您的订单已取消。<我的域名>",
		outOfRangeTemplateKey, "<企业名称>：抱歉，您的地址超出配送范围，订单已取消。<我的域名>",
	};

	/**
	 * Built without preferences when the class loads, so every key holds its default until init
	 * runs.
	 */
	public static Map<String, String> serverConfig = load(null, URL_DEFAULTS, "myUrl_");
	public static Map<String, String> smsTemplates = load(null, RULE_DEFAULTS, "myRule_");

	// The app's files on external storage, set again by init
	public static String dataDir;
	public static String imageDir;
	public static String cameraImagePath;

	static {
		// Runs after the field initializers above and sets the paths once when the class loads.
		setDirs();
	}

	public static void init(Context context) {
		// Mode 0 is Context.MODE_PRIVATE; restoreRule opens the same file.
		SharedPreferences prefs = context.getSharedPreferences("TakeawayServiceSettings", 0);
		serverConfig = load(prefs, URL_DEFAULTS, "myUrl_");
		smsTemplates = load(prefs, RULE_DEFAULTS, "myRule_");
		// The paths are read again, so a changed external storage directory is picked up.
		setDirs();
	}

	private static void setDirs() {
		// For example, with storage at /sdcard, dataDir is /sdcard/pelnetec/takeawaybz/, imageDir
		// adds img/, and cameraImagePath is img/camera.jpg under it.
		dataDir = Environment.getExternalStorageDirectory() + "/pelnetec/takeawaybz/";
		imageDir = dataDir + "img/";
		cameraImagePath = imageDir + "camera.jpg";
	}

	/**
	 * Keeps the defaults' order in a LinkedHashMap. With preferences, each value is the string
	 * saved under prefix plus key, or the default when none is saved. Saved keys that are not
	 * among the defaults are ignored. For example, a saved myRule_休息日回复 replaces the default
	 * rest-day text.
	 */
	private static Map<String, String> load(SharedPreferences prefs, String[] defaults, String prefix) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		for (int i = 0; i < defaults.length; i += 2) {
			map.put(defaults[i], prefs == null ? defaults[i + 1] : prefs.getString(prefix + defaults[i], defaults[i + 1]));
		}
		return map;
	}

	/** Drops the saved edit of one rule; the next init gives its default again. */
	public static void restoreRule(Context context, String name) {
		// Only removes the saved key and commits; smsTemplates keeps the edited text until init
		// rebuilds it.
		context.getSharedPreferences("TakeawayServiceSettings", 0).edit().remove("myRule_" + name).commit();
	}

	public static int tabIdOf(String label) {
		// Returns the label's position from 0 to 3, or -1 for any other label, null included.
		return Arrays.asList("订单", "促销", "设置", "运营").indexOf(label);
	}

	public static String getStateName(int state) {
		// Only codes 1, 4, 7, 9 and 11 have names; any other state gives an empty string.
		switch (state) {
		case 1: return "未发送";
		case 4: return "已取消";
		case 7: return "发送中";
		case 9: return "待付款";
		case 11: return "已送到";
		}
		return "";
	}
}
