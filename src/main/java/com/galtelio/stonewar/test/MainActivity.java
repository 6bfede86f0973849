/*
 * Hosts the Unity player and connects it to WeChat login, WeChat payment and Alipay payment. On
 * first launch, onCreate shows a privacy dialog that cannot be cancelled; acceptance is stored in
 * the "base" preferences, and refusal ends the process. WeChat work goes through one static
 * IWXAPI, sApi. weiLogin and weiPay create it on demand through initWeiXin, then hand it to the wx
 * entry activities; a login code that comes back through a callback is forwarded to Unity with
 * UnitySendMessage. Alipay payment runs PayTask on a worker thread and posts the result map to
 * mHandler, which parses it on the main thread.
 */
package com.galtelio.stonewar.test;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.galtelio.stonewar.test.apapi.AuthResult;
import com.galtelio.stonewar.test.apapi.PayResult;
import com.galtelio.stonewar.test.wxapi.WXEntryActivity;
import com.galtelio.stonewar.test.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.opensdk.utils.Log;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.Map;

/**
 * Extends UnityPlayerActivity, so super.onCreate is what starts the Unity player. The static
 * fields sApi and mContext belong to the process, not to one instance: sApi is kept once created,
 * and mContext is reassigned by every onCreate that gets past the duplicate-launch check.
 */
public class MainActivity extends UnityPlayerActivity {

    /**
     * Values for Message.what that tell mHandler how to read obj; the pay thread sends
     * SDK_PAY_FLAG, and handleMessage switches on both.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * Application id that weiLogin and weiPay pass to initWeiXin whenever sApi is still null.
     */
    public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
    // 商户号
    public static final String WEIXIN_PARTNER_ID = "YOUR_WEIXIN_PARTNER_ID";

    /**
     * Shared WeChat API handle, created lazily and reused afterwards; weiSaoMaLogin reads it
     * without creating it, so it relies on an earlier weiLogin or weiPay having set it.
     */
    public static IWXAPI sApi = null;

    private int width;
    private int height;

    private static final String WEIXIN_OPENID_KEY = "wx_openid_key";
    private static final String WEIXIN_REFRESH_TOKEN_KEY = "wx_refresh_token_key";
    private static final String WEIXIN_ACCESS_TOKEN_KEY = "wx_access_token_key";

    /**
     * Assigned at the end of onCreate; it stays at its previous value, or null, when an instance
     * finishes early as a duplicate launch.
     */
    public static Context mContext;

    /**
     * Creates the WeChat API for app_id and registers it with the app. An empty id only shows a
     * short toast; creation and registration still run with that id, and sApi is replaced even if
     * it was already set.
     */
    public void initWeiXin(String app_id) {
        if (TextUtils.isEmpty(app_id)) {
            Toast.makeText(getApplicationContext(), "app_id 不能为空", Toast.LENGTH_SHORT).show();
        }

        sApi = WXAPIFactory.createWXAPI(this, app_id, true);
        sApi.registerApp(app_id);
    }

    public void HLChange(int i) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // 如果这个Activity不是任务栈的根Activity且是由启动器启动的，那么就结束
        if (!isTaskRoot()) {
            // A second MAIN/LAUNCHER intent while another activity already roots this task means
            // this new instance is a duplicate, so it ends here instead of starting a second Unity
            // player.
            Intent intent = getIntent();
            String action = intent.getAction();
            // action is tested for null before equals, so an intent without an action is not
            // treated as a launcher start and falls through to normal startup.
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                // super.onCreate has to run before finish and return, because Android throws if an
                // activity's onCreate returns without calling through to super.
                super.onCreate(savedInstanceState);
                finish();
                return;
            }
        }

        // The "base" file holds only the isFirstStart flag here; a missing key reads as true, so a
        // fresh install or cleared app data shows the dialog again.
        final SharedPreferences baseSP = getSharedPreferences("base",MODE_PRIVATE);
        boolean isFirstStart = baseSP.getBoolean("isFirstStart",true);
        if(isFirstStart){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("用户隐私指引");
            builder.setMessage("概要\n" +
                    "欢迎您选择由示例工作室（以下简称“我们”）。本隐私指引中的示例工作室，具体是指游戏及其服务的提供方示例工作室提供的游戏。我们将通过《游戏隐私指引》和《用户协议》向您进一步细化说明您在使用我们游戏时我们收集、使用、存储和共享个人信息的情况，以及您所享有的相关权利等事宜，其中要点如下：\n" +
                    "• 为了向您提供游戏娱乐以及与此相关的玩家互动、消费等服务，我们需要收集您的游戏历史、设备信息、登录日志信息。\n" +
                    "• 为更好地保护未成年人身心健康，促使未成年人健康上网，我们可能在国家有关网络游戏防成谜政策规定的基础上，实施更为严格的防沉迷措施。同时我们也不断研究与测试各种保护未成年人的新技术。\n" +
                    "• 您可以根据本隐私指引所述管理您的个人信息以及相关授权。\n" +
                    "• 我们采用多方位的安全保护措施，以确保对您的个人信息保护处于合理的安全水平。\n" +
                    "您可以通过阅读完整版《游戏隐私指引》，了解个人信息类型与用途的对应关系等更加详尽的个人信息处理规则。\n" +
                    "1.我们收集的信息\n" +
                    "在您使用游戏服务的过程中，游戏会按照如下方式收集您在使用服务时主动提供的或因为使用服务而产生的信息，用以向您提供、优化我们的服务以及保障您的账户安全：\n" +
                    "1.1 当您注册或使用游戏服务时，我们会收集您的网络身份标识信息及个人常用设备信息，用于标记您为游戏的用户。\n" +
                    "1.2 为满足相关法律法规指引及相关主管部门的要求，游戏用户需进行实名认证以继续使用和享受游戏。我们会在获得您同意或您主动提供的情况下收集您的实名身份信息（包括姓名、身份证号信息），该信息属于敏感信息，拒绝提供实名身份信息可能会导致您无法登录游戏或在使用游戏过程中受到相应限制。\n" +
                    "1.3 为保障您正常使用我们的服务，维护游戏基础功能的正常运行，优化游戏产品性能，提升您的游戏体验并保障您的账号安全，我们会收集您的设备ID、设备名称、设备类型和版本、系统版本、IP地址、MAC地址、应用ID、网络类型信息。\n" +
                    "1.4 当您使用游戏服务时，我们会收集您的游戏日志信息，例如登录日志、物品日志、游戏对局信息、交友记录，以便您能够在客户端查看您的游戏历史记录，同时用于游戏运营统计分析、客服投诉处理及其他游戏安全分析，并为提升您的游戏体验，我们可能把前述信息同步至该游戏后续版本或您正在使用的我们提供的其他产品中。\n" +
                    "1.5 为了确保游戏的运行及便于您在客户端查看游戏历史记录，我们需要获得储存游戏数据和读取游戏数据的权限，用以记录您使用游戏的进度。\n" +
                    "1.6 如您使用小米、魅族、华为等品牌手机，游戏接入的上述手机厂商Push SDK需要收集手机唯一标识信息（例如IMEI），并可能会收集您的手机型号、系统类型、系统版本、设备屏幕尺寸用于实现游戏产品和活动的信息的推送，具体情况请参见SDK运营方的隐私指引或相关声明。\n" +
                    "\n" +

                    "部分权限详细说明：\n" +
                    "（1） 同意读取、写入外置存储卡\n" +
                    "为了实现您在主动观看推广视频广告后可以免费领取道具奖励的功能，我们需要读取、写入您的外置存储卡，以便广告SDK写入广告配置文件至外部存储卡、以及读取存储在外部存储卡中的广告配置文件。\n" +
                    "（2）同意查看WLAN连接状态\n" +
                    "在您使用我们提供服务的过程中，为了不造成您移动流量的加大，我们需要查看您的WLAN连接状态，以便提示您可仅在WIFI状态下拉取视频广告。\n" +
                    "（3）允许装载和卸载文件系统权限\n" +
                    "为了避免系统出现报错，我们需要您允许装载和卸载文件系统权限，帮助我们了解拓展磁盘卸载和挂载状态，以用于决策广告缓存文件存放的位置。\n" +
                    "（4）允许访问通讯录\n" +
                    "为了实现渠道登录时获取系统已登录账号信息，更好为用户体验进行服务\n" +
                    "为提供游戏服务功能，游戏可能需要接入以下第三方平台的SDK，在使用第三方SDK时，我们将不会获取您的实名身份信息。将由第三方平台基于运营的需要收集您的个人信息包括实名信息，第三方平台信息如下：\n" +
                    "SDK名称：Unity3D SDK\n" +
                    "收集信息及权限：获取Android ID、获取运行中的进程、写入SD Card数据(创建)\n" +
                    "用途：保证游戏正常运行、数据统计和分析目的\n" +
                    "SDK厂商信息：优三缔科技（上海）有限公司\n" +
                    "\n" +
                    "SDK名称：字节跳动SDK\n" +
                    "收集信息及权限：获取IMEI、获取运行中的进程、获取Android ID、获取IMSI、使用GPS获取定位、使用网络获取定位、监听GPS定位、获取IP、获取MAC地址、获取已安装的应用列表；获取设备硬件序列号、获取IMEI、获取MEID、获取BSSID、获取SSID\n" +
                    "\n" +
                    "用途：保证游戏正常运行、数据统计和分析目的\n" +
                    "SDK厂商信息：北京字节跳动科技有限公司\n" +
                    "\n" +
                    "SDK名称：友盟统计分析\n" +
                    "收集信息及权限：获取运行中的进程、获取IP、获取MAC地址、获取Android ID、获取MAC地址,获取传感器列表，获取设备传感器信息；获取设备硬件序列号、获取IMEI、获取MEID、获取BSSID、获取SSID\n" +
                    "用途：保证游戏正常运行、数据统计和分析目的\n" +
                    "SDK厂商信息：友盟同欣（北京）科技有限公司\n" +
                    "SDK名称：友盟+SDK\n" +
                    "收集信息及权限：获取运行中的进程、获取IP、获取MAC地址、获取Android ID、获取MAC地址,获取传感器列表，获取设备传感器信息；获取设备硬件序列号、获取IMEI、获取MEID、获取BSSID、获取SSID\n" +
                    "用途：保证游戏正常运行、数据统计和分析目的\n" +
                    "SDK厂商信息：北京锐讯灵通科技有限公司\n" +
                    "\n" +
                    "SDK名称：腾 讯Bugly SDK\n" +
                    "收集信息及权限：获取IMEI、获取MAC地址、获取Android ID,获取IMSI\n" +
                    "用途：保证游戏正常运行、数据统计和分析目的\n" +
                    "SDK厂商信息：深圳市腾讯计算机系统有限公司\n" +
                    "\n" +
                    "第三方SDK名称：Tap SDK\n" +
                    "应用场景：游戏登录、数据分析、实时语音、防沉迷、内嵌动态、游戏好友、正版验证\n" +
                    "可能收集的个人信息的类型：读写存储权限、读取电话状态、IMSI、网络设备制造商、GAID、android ID、bssid 设备应用列表、WiFi 信息、设备版本、手机样式、系统版本、任务列表、录音、传感器信息\n" +
                    "第三方SDK提供方：易玩（上海）网络科技有限公司\n" +
                    "\n" +
                    "除以上SDK以外，为了保证游戏正常运行、数据统计和分析目的，我们的产品冒险佣兵团获取IP,获取Android ID,获取MAC地址;获取IP,获取Android ID,获取MAC地址；我们会严格遵守数据隐私和安全要求。\n" +
                    "进一步了解隐私指引。同时我们理解并尊重您的选择权，如果您不愿参与大数据计算，您也可以通过对应网站 行使opt-out权利。您理解并同意，Unity3D、字节跳动、友盟+、腾讯 Bugly有权对已收集的数据进行去标识化和聚合性的处理后构建数据库，用以提供数据服务。如果SDK收集使用个人信息的目的、方式、范围发生变化时，我们会以适当方式通知并提醒终端用户阅读。\n" +
                    "您可以登录\n" +
                    "https://unity.cn/legal/china-privacy-policy\n" +
                    "https://privacy.bytedance.comzh/policy\n" +
                    "https://privacy.qq.com/document/preview/fc748b3d96224fdb825ea79e132c1a56\n" +
                    "https://www.umeng.com/policy\n" +
                    "1.7 当您使用游戏产品的消费功能时，我们会收集您的充值记录、消费记录的信息，以便您查询您的交易记录，同时尽最大程度保护您的虚拟物品安全。充值记录、消费记录属于敏感信息，收集上述信息为实现游戏产品的消费功能所必须，否则将无法完成交易。\n" +
                    "1.8 为保障您的游戏账号安全，营造公平、健康及安全的游戏环境，我们会收集您的游戏识别信息、硬件及操作系统信息、进程及游戏崩溃记录的信息，以用于打击破坏游戏公平环境或干扰、破坏游戏服务正常进行的行为（如用于检测盗版、扫描外挂、防止作弊）。\n" +
                    "1.9 当您在游戏中通过文字、图片、语音、视频及其他方式与其他玩家进行互动，我们可能会收集并保存您发送的上述信息内容用于过滤色情、暴力、政治、辱骂、恶意广告等不当内容，以此净化游戏环境，维护健康的上网环境。\n" +
                    "1.10 位置权限当您使用与位置有关的服务时，我们可能会记录您设备所在的位置信息，以便为您提供相关服务。\n" +
                    "在您使用服务时，我们可能会通过IP地址 、GPS、WLAN（如 WIFI)或基站途径获取您的地理位置信息；\n" +
                    "您或其他用户在使用服务时提供的信息中可能包含您所在地理位置信息，例如您提供的账号信息中可能包含的您所在地区信息，您或其他人共享的照片包含的地理标记信息。\n" +
                    "地理位置信息属于敏感信息，拒绝提供该信息只会导致您无法实现与附近的游戏玩家互动，但不影响您正常使用游戏的其他功能，您也可以随时取消您的地理位置信息授权。\n" +
                    "于我们更好地在游戏和集团内的其他产品或服务中向您展示可能感兴趣的内容。\n" +
                    "1.11 根据相关法律法规及国家标准，以下情形中，我们可能会收集、使用您的相关个人信息无需征求您的授权同意：\n" +
                    "1） 与国家安全、国防安全国家利益直接相关的；与公共安全、公共卫生、公共知情重大公共利益直接相关的；\n" +
                    "2） 与犯罪侦查、起诉、审判和判决执行直接相关的；\n" +
                    "3） 出于维护您或其他个人的生命、财产、声誉重大合法权益但又很难得到本人同意的；\n" +
                    "4） 所收集的个人信息是您自行向社会公众公开的；\n" +
                    "5） 从合法公开披露的信息中收集个人信息的，如合法的新闻报道、政府信息公开渠道；\n" +
                    "6） 根据您要求签订和履行合同所必需的；\n" +
                    "7） 用于维护所提供的产品或服务的安全稳定运行所必需的，例如发现、处置产品或服务的故障；\n" +
                    "8） 为开展合法的新闻报道所必需的；\n" +
                    "9） 出于公共利益开展统计或学术研究所必要，且其对外提供学术研究或描述的结果时，对结果中所包含的个人信息进行去标识化处理的；\n" +
                    "10） 法律法规规定的其他情形。\n" +
                    "1.12 请您理解，我们向您提供的功能和服务是不断更新和发展的，如果某一功能或服务未在前述说明中且收集了您的信息，我们会通过页面提示、交互流程、网站公告等方式另行向您说明信息收集的内容、范围和目的，以征得您的同意。\n" +
                    "目前，除了向第三方调研机构收集游戏调研信息以帮助我们改进游戏产品以及提供个性化服务，以及本隐私指引第1.1条规定的您使用第三方账号登录游戏情形之外，我们不会主动从第三方获取您的个人信息。如未来为业务发展需要从第三方间接获取并处理您的个人信息的，我们会严格遵守相关法律法规的规定，要求该第三方征得您的同意并确保其提供的信息的合法性。\n" +
                    "\n" +
                    "2.信息的存储\n" +
                    "2.1 信息存储的方式和期限\n" +
                    "我们会通过安全的方式存储您的信息，包括本地存储（例如利用APP进行数据缓存）、数据库和服务器日志。\n" +
                    "一般情况下，我们只会在为实现服务目的所必需的时间内或法律法规规定的条件下存储您的个人信息。\n" +
                    "2.2 信息存储的地域\n" +
                    "我们会按照法律法规规定，将境内收集的用户个人信息存储于中国境内。\n" +
                    "2.3 产品或服务停止运营时的通知\n" +
                    "当我们的产品或服务发生停止运营的情况时，我们将根据相关法律法规规定进行公告通知，并依法保障您的合法权益。\n" +
                    "3.信息安全\n" +
                    "3.1 安全保护措施\n" +
                    "我们努力为用户的信息安全提供保障，以防止信息的泄露、丢失、不当使用、未经授权访问和披露。我们使用多方位的安全保护措施，以确保用户的个人信息保护处于合理的安全水平，包括技术保护手段、管理制度控制、安全体系保障等诸多方面。此外，我们游戏的相关系统还通过了国家网络安全等级保护（三级）的备案和测评。\n" +
                    "我们采用业界领先的技术保护措施。我们使用的技术手段包括但不让您的个人信息或您需要我们将您的个人信息共享、提供或转让至第三方情形时，我们会直接或确认该第三方征得您对上述行为的明示同意。\n" +
                    "即使有前款规定，如果您使用我们代理的境外游戏的，我们可能会将您在游戏中产生的日志及相关信息（如登录日志、物品日志等）提供给境外开发主体或相关第三方，用于游戏安全分析，帮助完善游戏服务，进一步优化用户的游戏体验。另外，我们会在疑似未成年人消费后，尝试联系其监护人，将相关消费记录等信息告知其监护人，进行提醒、确认与处理。\n" +
                    "除本隐私指引另有规定外，我们不会对外公开披露所收集的个人信息。如必须公开披露时，我们会向您告知此次公开披露的目的、披露信息的类型及可能涉及的敏感信息，并征得您的明示同意。\n" +
                    "随着我们业务的持续发展，我们有可能进行合并、收购、资产转让等交易，我们将告知您相关情形，按照法律法规及不低于本隐私指引所要求的标准继续保护或要求新的控制者继续保护您的个人信息。\n" +
                    "另外，根据相关法律法规及国家标准，以下情形中，我们可能会共享、转让、公开披露个人信息无需事先征得您的授权同意：\n" +
                    "1） 与国家安全、国防安全直接相关的；\n" +
                    "2） 与公共安全、公共卫生、重大公共利益直接相关的；\n" +
                    "3） 与犯罪侦查、起诉、审判和判决执行等直接相关的；\n" +
                    "4） 出于维护个人信息主体或其他个人的生命、财产等重大合法权益但又很难得到本人同意的；\n" +
                    "5） 个人信息主体自行向社会公众公开个人信息的；\n" +
                    "6） 从合法公开披露的信息中收集个人信息的，如合法的新闻报道、政府信息公开等渠道。\n" +
                    "4.您的权利\n" +
                    "在您使用游戏服务期间，我们可能会视游戏产品具体情况为您提供相应的操作设置，以便您可以查询、删除、更正或撤回您的相关个人信息，您可参考相应游戏产品的具体指引进行操作。此外，我们还设置了投诉举报渠道，您的意见将会得到及时的处理。\n" +
                    "5.变更\n" +
                    "我们可能会适时对本隐私指引进行修订。当本隐私指引的条款发生变更时，我们会在版本更新时以适当的方式向您提示变更后的隐私指引。请您仔细阅读变更后的隐私指引或内容，您继续使用游戏表示您同意我们按照更新后的隐私指引收集、处理或使用您的个人信息。\n" +
                    "6.未成年人保护\n" +
                    "我们高度重视未成年人个人信息的保护问题，并持续探索更新的未成年人个人信息保护方式。\n" +
                    "我们会积极按照国家防成谜政策要求，通过启用防沉迷系统保护未成年人的合法权益。我们会通过实名身份信息校验判断相关账号的实名信息是否为未成年人，进而决定是否将此账号纳入到防沉迷体系中。另外，我们会收集您的登录时间、游戏时长的信息，通过从系统层面自动干预和限制未成年人游戏时间、启用强制下线功能的方式，引导未成年人合理游戏，并在疑似未成年人消费后尝试联系其监护人进行提醒、确认与处理，帮助未成年人健康上网。\n" +
                    "同时，为更好地保护未成年身心健康，促使未成年人健康上网，我们可能在国家有关网络游戏防成谜政策规定的基础上，实施更为严格的防沉迷措施。同时我们也不断研究与测试各种保护未成年人的新技术。如为了进一步提高实名认证的精准度，最大限度防止未成年人冒用他人身份信息。\n" +
                    "若您是未成年人的法定监护人，请您关注您所监护的未成年人是否是在取得您的授权同意之后使用游戏的服务或提供其个人信息。如果您对您所监护的未成年人的个人信息有疑问，请通过第8节中的联系方式与我们联系。\n" +
                    "7.示例工作室提醒您：抵制不良游戏，拒绝盗版游戏；注意自我保护，谨防受骗上当；适度游戏益脑，沉迷游戏伤身；合理安排时间，享受健康生活。\n" +
                    "8.联系我们\n" +
                    "当您有其他的投诉、建议、未成年人个人信息相关问题时，可以将您的问题发送至support@mail.example或电话联系：000-0000-0000\n" +
                    "我们将尽快审核所涉问题，并在验证您的用户身份后的十五天内予以回复。\n\n" +
                    "示例工作室\n" +
                    "示例工作室 版权所有");
            // Without cancel, the back key and outside touches cannot dismiss the dialog, so one
            // of the two buttons must be pressed.
            builder.setCancelable(false);
            builder.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Refusing kills this app's own process; the flag is left true, so the dialog
                    // appears again on the next start.
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            });
            builder.setPositiveButton("同意", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    SharedPreferences.Editor editor = baseSP.edit();
                    editor.putBoolean("isFirstStart",false);
                    // commit writes synchronously and returns once the flag is stored, so the
                    // choice survives even if the process ends right after agreeing.
                    editor.commit();
                }
            });
            // show returns at once and does not wait for an answer; execution continues to
            // super.onCreate, so the Unity player starts behind the open dialog.
            builder.show();
        }

        super.onCreate(savedInstanceState);

        mContext = this;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Starts WeChat authorisation. sApi is created on first use; the second null test returns
     * quietly if creation left no handle.
     */
    public void weiLogin() {
        if (sApi == null) {
            initWeiXin(WEIXIN_APP_ID);
        }

        if (sApi == null) {
            return;
        }
        // 创建接口
        WXEntryActivity.WeChatCode weChatCode = new WXEntryActivity.WeChatCode() {
            @Override
            public void getResponse(String weChatCode) {
                // 回调中拿到weChatCode
                UnityPlayer.UnitySendMessage("LoadDll", "aj_getusercode", weChatCode);
            }
        };
        // The callback is given to WXEntryActivity together with sApi; each code it reports
        // through getResponse is forwarded unchanged to the Unity object LoadDll via its method
        // aj_getusercode.
        WXEntryActivity.loginWeixin(MainActivity.this, sApi, weChatCode);
    }

    /**
     * 二维码 登录
     */
    public void weiSaoMaLogin(String authUrl) {
        // authUrl and the current sApi are passed straight through; unlike weiLogin and weiPay,
        // there is no lazy initialisation here.
        WXEntryActivity.loginWeixinSaoMa(MainActivity.this, sApi, authUrl);
    }

    /**
     * 跳转支付宝支付
     *
     * @param signInfo
     */
    public void apliPay(final String signInfo) {
        // payV2 blocks until the Alipay flow ends, so it runs on its own thread, and its result
        // goes back through mHandler to the main thread.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(MainActivity.this);
                Map<String, String> result = alipay.payV2(signInfo, true);
                Log.i("msp", result.toString());

                // Setting what to SDK_PAY_FLAG tells handleMessage to cast obj to the payV2 result
                // map; that cast is unchecked, so obj must stay a Map<String, String>.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        // Every call starts a new thread, so two quick calls run two PayTask instances at the same
        // time.
        payThread.start();
    }

    /**
     * 跳转支付宝支付回调
     */
    private Handler mHandler = new Handler() {
        // Built in a field initializer with the no-argument Handler constructor, so it binds to
        // the looper of the thread that constructs the activity, which is the main thread;
        // handleMessage therefore runs there.
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                /*
                对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                 */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // The status is compared as a string with TextUtils.equals, which treats a
                    // null status as unequal to "9000" instead of throwing.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                    }
                    break;
                }
                // obj must be a Map<String, String>, as in the pay case. Authorisation counts as
                // successful only when the status and the result code both match; either one alone
                // goes to the else branch.
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        // 授权成功
                    } else {
                        // 其他状态值则为授权失败
                    }
                    break;
                }
                // Any other what value is ignored.
                default:
                    break;
            }
        }
    };

    /**
     * 微信支付
     *
     * @param prepayid
     * @param noncestr
     * @param timestamp
     * @param sign
     */
    public void weiPay(String prepayid, String noncestr, String timestamp, String sign) {
        // Same lazy creation and silent return as in weiLogin, so a payment can be the first
        // WeChat call of the session.
        if (sApi == null) {
            initWeiXin(WEIXIN_APP_ID);
        }

        if (sApi == null) {
            return;
        }

        // The four order fields are passed to WXPayEntryActivity unchanged and without checks;
        // nothing is signed on this side, so sign must already be computed for this prepayid,
        // noncestr and timestamp.
        WXPayEntryActivity.payWeixin(MainActivity.this, sApi, prepayid, noncestr, timestamp, sign);
    }


}
