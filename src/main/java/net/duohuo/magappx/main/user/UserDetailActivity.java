/*
 * Shows the signed-in user's profile and edits it. It fetches the profile from the server and
 * renders the avatar, name, signature, sex, birthday and tag count. Single-field edits go back to
 * the server through toNet, whose success callback re-renders the view through bindView. An avatar
 * change runs as a chain of activity results: the camera or album step, then an image-zoom crop
 * into the cache path held in pictemp, then an upload and a reload. The tag and certification rows
 * appear only when the site config enables them.
 */
package net.duohuo.magappx.main.user;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.duohuo.core.build.UrlSchemeProxy;
import net.duohuo.core.dialog.DialogCallBack;
import net.duohuo.core.dialog.IDialog;
import net.duohuo.core.eventbus.EventBus;
import net.duohuo.core.fresco.FrescoImageView;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.core.util.FileUtil;
import net.duohuo.core.util.ImageUtil;
import net.duohuo.core.util.PhotoUtil;
import net.duohuo.magapp.R;
import net.duohuo.magappx.SiteConfig;
import net.duohuo.magappx.common.base.MagBaseActivity;
import net.duohuo.magappx.common.comp.picpick.PicPickAlbumActivity;
import net.duohuo.magappx.common.util.IntentUtils;
import net.duohuo.magappx.common.util.PermissionChecker;
import net.duohuo.magappx.common.view.ActionSheet;
import net.duohuo.magappx.main.login.model.UserPreference;
import net.duohuo.magappx.main.user.model.UserInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the loaded UserInfo as shared state. Handlers that need it return early while it is still
 * null, which is the case before the first myInfo response arrives.
 */
public class UserDetailActivity extends MagBaseActivity{
    @BindView(R.id.navigator_bar)
    LinearLayout navigatorBar;
    @BindString(R.string.user_sex_boy)
    String boy;//! 男
    @BindString(R.string.user_sex_girl)
    String girl;//! 女
    @BindColor(R.color.white)//白色
            int white;
    @BindView(R.id.head)
    FrescoImageView headV;//! 头像
    @BindView(R.id.name)
    TextView nameV;//! 昵称
    @BindView(R.id.signature)
    TextView signatureV;//! 签名
    @BindView(R.id.sex)
    TextView sexV;//! 性别
    @BindView(R.id.birth_date)
    TextView birthDateV;//! 生日
    @BindView(R.id.label)
    TextView labelV;//! 标签
    private UserInfo userInfo;//! 用户信息bean类

    /**
     * Absolute cache path for the current avatar flow. The camera or album launch sets it, and
     * onActivityResult reads it again as the crop output and the upload source, so it must hold
     * its value across those calls.
     */
    String pictemp = "";//! 图片临时文件目录
    /**
     * These request codes route onActivityResult. Any other code, such as 100 from the tag screen
     * or the simple-edit code from the signature editor, falls into its reload branch.
     */
    private static final int code_head_came = 4097,code_head_pick = 4098,//! 相机/选择图片
            code_image_zoom = 4101;//! 裁剪图片
    private static final int REQUESTCODE = 4134;
    private boolean isuploadpic;
    SiteConfig config;

    @BindView(R.id.authentication_layout)
    View authenticationLayoutV;
    @BindView(R.id.label_layout)
    View labelLayoutV;
    @BindView(R.id.avatar_layout)
    View avatarLayoutV;
    @BindView(R.id.padding)
    View paddingV;
    @BindView(R.id.padding_view)
    View paddingViewV;

    @BindView(R.id.sex_line)
    View sexLineV;
    @BindView(R.id.signature_layout)
    View signatureLayoutV;
    @BindView(R.id.other_info)
    TextView otherInfoV;

    UserPreference preference;
    private UserPreference userPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_detail);
        preference = Ioc.get(UserPreference.class);
        config = Ioc.get(SiteConfig.class);
        navigatorBar.setVisibility(View.VISIBLE);
        setTitle("个人资料");
        // With both flags off, the "other info" header, both rows and their paddings are hidden.
        // Otherwise the header stays and each row follows its own flag. For example, tags on and
        // certification off shows the header, the label row and padding, and hides the
        // certification row and paddingView.
        if(!config.isOpenMyTag && !config.isOpenCert){
            otherInfoV.setVisibility(View.GONE);
            labelLayoutV.setVisibility(View.GONE);
            paddingV.setVisibility(View.GONE);
            authenticationLayoutV.setVisibility(View.GONE);
            paddingViewV.setVisibility(View.GONE);
        }else {
            otherInfoV.setVisibility(View.VISIBLE);
            labelLayoutV.setVisibility(config.isOpenMyTag ? View.VISIBLE : View.GONE);
            paddingV.setVisibility(config.isOpenMyTag ? View.VISIBLE : View.GONE);
            authenticationLayoutV.setVisibility(config.isOpenCert ? View.VISIBLE : View.GONE);
            paddingViewV.setVisibility(config.isOpenCert ? View.VISIBLE : View.GONE);
        }
        // The request is asynchronous, so userInfo stays null and the views stay unbound until the
        // response arrives.
        loadUserInfo();//! 加载用户信息
    }

    /**
     * Copies userInfo into the views and does nothing while it is null. It reads only the local
     * model, so it also shows unsent local edits.
     */
    private void bindView(){
        if(userInfo == null) return;
        headV.loadCircleView(userInfo.getHead(),R.drawable.default_avatar,true);//! 加载用户头像
        nameV.setText(userInfo.getName());
        String sign = userInfo.getSign();
        // An empty signature is stored as "" in the model so the signature editor later receives
        // "" rather than null, while the view shows a placeholder instead.
        if(TextUtils.isEmpty(sign)){
            userInfo.setSign("");
            sign = "暂无签名";
        }
        signatureV.setText(sign);//! 用户签名
        // Sex code "0" shows the secret label and "1" shows the boy string. Any other value,
        // including the "2" that sexLineClick sends, shows the girl string.
        if("0".equals(userInfo.getSex())) { //! 用户性别
            sexV.setText("保密");
        }else{
            sexV.setText("1".equals(userInfo.getSex()) ? boy : girl);
        }
        birthDateV.setText(userInfo.getBirth());
        // A count of 3 shows "已选3个", and 0 shows the not-set text.
        if(userInfo.getSelectedTagCount()==0){
            labelV.setText("未设置");
        }else {
            labelV.setText("已选"+userInfo.getSelectedTagCount()+"个");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * On success the whole data object is re-parsed into a new UserInfo, which replaces any local
     * edits, and then bound. On failure the previous userInfo is kept.
     */
    private void loadUserInfo(){
        Net.url("https://api.example/mag/user/v1/user/myInfo").get(new Task<Result>() {
            @Override
            public void onResult(Result result) {
                if (result.success()){
                    userInfo = JSON.parseObject(result.getData().toJSONString(), UserInfo.class);
                    bindView();
                }else {
                    showToast("error");
                }
            }
        });
    }

    @OnClick(R.id.birth_date)
    public void birthDateClick(){
        if(userInfo == null) return;
        // The default is written into the model, so it stays stored locally even if the dialog is
        // cancelled.
        if(TextUtils.isEmpty(userInfo.getBirth())){//! 如果生日为空,默认赋为1980-1-1
            userInfo.setBirth("1980-01-01");
        }
        // Expects three numeric parts separated by "-". The month is stored zero-based because
        // DatePickerDialog needs it that way, so "1980-01-01" gives year 1980, month 0, day 1.
        String[] birthData=userInfo.getBirth().split("-");//! 用"-"将生日划分成数组
        userInfo.year = Integer.parseInt(birthData[0]);
        userInfo.month = Integer.parseInt(birthData[1])-1;
        userInfo.day = Integer.parseInt(birthData[2]);
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity() , DatePickerDialog.THEME_HOLO_LIGHT , new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The picker's month is zero-based, hence the +1. There is no zero padding, so 5
                // March 2000 becomes "2000-3-5", which the lenient SimpleDateFormat still parses.
                // The model is updated before the check, so a rejected future date still stays in
                // userInfo locally.
                userInfo.setBirth(year + "-" + (month + 1) + "-" + dayOfMonth);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    Date date  = sdf.parse(userInfo.getBirth());
                    Calendar c = Calendar.getInstance();
                    c.setTime(date);
                    Calendar ca = Calendar.getInstance();
                    // ca is the current moment. If it falls before the chosen date, the date is in
                    // the future and is refused. Choosing today parses to midnight, which is
                    // before now, so today is accepted.
                    if(ca.before(c)){
                        showToast("选择时间不能大于当前时间");
                    }else {
                        toNet("birth",userInfo.getBirth());
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        } ,userInfo.year, userInfo.month, userInfo.day );
        datePickerDialog.show();
    }

    @OnClick(R.id.sex_line)
    public void sexLineClick(View view){
        ActionSheet sexSheet = new ActionSheet(this);
        sexSheet.setItems(new String[]{boy,girl});

        sexSheet.show(this);
        sexSheet.setOnActionClickListener(new ActionSheet.OnActionClickListener<Integer>() {
            @Override
            public void onAction(Integer action) {//! 选择性别后提交
                // Item 0 is the boy string and maps to "1"; item 1 maps to "2". The model changes
                // before the request, and on failure it is not re-rendered because bindView only
                // runs on success.
                boolean isman = (action == 0);
                if(userInfo == null) return;
                userInfo.setSex(isman ? "1" : "2");
                toNet("sex",isman ? "1" : "2");
            }
        });
    }

    /**
     * Sends one field plus user_id with a GET to updateUser, and skips the request when the value
     * is empty. On success it re-renders from the local model instead of reloading from the
     * server.
     */
    private void  toNet(String key,String str){
        if(TextUtils.isEmpty(str)) return;
        Net net=Net.url("https://api.example/mag/user/v1/user/updateUser");
        net.param(key,str);//! 提交修改到服务器
        net.param("user_id",preference.getUserId());
        net.get(new Task<Result>() {
            @Override
            public void onResult(Result result) {
                if (result.success()){
                    showToast("修改成功!");
                    bindView();//! 刷新修改内容
                }else{
                    showToast("error,请重试!");
                }
            }
        });
    }

    @OnClick(R.id.avatar_layout)
    public void avatarLayoutClick(View v){
        isuploadpic = true;
        ActionSheet sheet = new ActionSheet(this);
        // Index 0 starts the camera and index 1 opens the album picker.
        sheet.setItems(new String[]{"拍照","手机相册中选择"});
        sheet.setOnActionClickListener(new ActionSheet.OnActionClickListener<Integer>() {
            @Override
            public void onAction(Integer action) {
                boolean isPhoto = (action ==0);//! action==0,拍照
                if (isPhoto){
                    getPicFromCamera(code_head_came);
                }else{
                    getPicFromPhoto(code_head_pick);
                }
            }
        });
        sheet.show(getActivity());
    }

    @OnClick(R.id.signature_layout)
    public void signatureLayoutClick(View view){
        if(userInfo == null) return;
        // If the put fails, the editor gets an empty JSON object as its common params.
        JSONObject object = new JSONObject();
        try {
            object.put("user_id",preference.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The editor screen posts the "sign" key to updateUser itself. Its OK result lands in the
        // else branch of onActivityResult, which reloads the profile.
        UrlSchemeProxy.simple_edit(this)
                .url("https://api.example/mag/user/v1/user/updateUser")
                .contentKey("sign")
                .title("修改签名")
                .commonJsonStr(object.toString())
                .content(userInfo.getSign())
                .goForResult(IntentUtils.code_start_simple_edit);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The first denied result shows one dialog asking the user to enable the camera, and the
        // break stops further dialogs for the same request.
        if(requestCode == 100){
            for(int result:grantResults){
                if(result != PackageManager.PERMISSION_GRANTED){
                    Ioc.get(IDialog.class).showDialog(this,  "权限申请","在设置-应用-"+Ioc.getApplicationContext().getString(R.string.app_name)+"-权限中开启获取拍照的权限,以正常使用拍照功能", new DialogCallBack() {
                        @Override
                        public void onClick(int index) {
                            // Index -1 opens this app's system settings page. If no activity can
                            // handle that intent, the exception is caught so the screen does not
                            // crash.
                            if(index == -1){
                                Intent intent=new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", getPackageName(), null));
                                try {
                                    startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });

                    break;
                }
            }
        }
    }

    //! 拍照
    public void getPicFromCamera(int code)
    {
        PermissionChecker checker = new PermissionChecker(this);
        // Without permission the method just returns, so the user has to tap again once permission
        // is granted.
        if(!checker.hasCameraPermission(this)){
            return;
        }
        //设置存放拍照图片的路径
        File imagefile=new File(FileUtil.getCacheDir(), System.currentTimeMillis()+".jpg");
        Uri uriForFile = null;
        pictemp = imagefile.getAbsolutePath();
        // Before Android N a file Uri is passed directly. From N on, exposing a file Uri to
        // another app throws, so a content Uri from FileProvider is used, and its authority must
        // match the provider declared in the manifest.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N){
            uriForFile = Uri.fromFile(imagefile);
        }else{
            uriForFile = FileProvider.getUriForFile(this, "net.zhihuicaidian.fileprovider", imagefile);
        }
        Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the full image to pictemp, so the result intent's
        // data is never read.
        intent.putExtra(MediaStore.EXTRA_OUTPUT,uriForFile);
        startActivityForResult(intent, code);
    }

    //! 从相册中选择照片
    public void getPicFromPhoto(int code)
    {
        File imagefile=new File(FileUtil.getCacheDir(), System.currentTimeMillis()+".jpg");
        // Here pictemp is only the crop destination, because the album returns its own source
        // path.
        pictemp = imagefile.getAbsolutePath();
        Intent choosePictureIntent=new Intent(getActivity(), PicPickAlbumActivity.class);
        choosePictureIntent.putExtra("single",true);
        startActivityForResult(choosePictureIntent, code);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelling any flow (camera, album, crop, tag screen or editor) returns without a
        // reload.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == code_head_came) {//! 拍照
            // The crop reads from and writes to the same cache file.
            UrlSchemeProxy
                    .image_zoom(this)
                    .file(pictemp)
                    .topath(pictemp)
                    .compress("30")
                    .goForResult(code_image_zoom);
        } else if (requestCode == code_head_pick) {//! 选择照片
            // The album returns a JSON array string of paths and only the first is cropped. JSON
            // errors are swallowed, so nothing further happens.
            String source = data.getStringExtra("result");
            try {
                JSONArray pics = new JSONArray(source);
                UrlSchemeProxy
                        .image_zoom(this)
                        .file(pics.getString(0))
                        .topath(pictemp)
                        .compress("30")
                        .goForResult(code_image_zoom);
            } catch (Exception e) {
            }
        } else if (requestCode == code_image_zoom) {//! 裁剪照片
            // 取得SDCard图片路径做显示
            File headfile  = PhotoUtil.onPhotoZoom(pictemp,200, 200,30);
            // PhotoUtil.onPhotoZoom is called with 200 by 200 and 30 and returns the file used
            // below.
            Bitmap oripic = PhotoUtil.getLocalImage(headfile,400,400);
            Bitmap roundCornerBitmap = ImageUtil.toRoundCorner(oripic,oripic.getWidth()/2);
            // The local file is shown immediately, before the upload finishes.
            headV.loadLocalImage(headfile.getAbsolutePath(),R.drawable.default_avatar);//! 改头像
            uploadPic(1,headfile);//! 上传图片
        }else{
            loadUserInfo();//! 加载用户信息
            setResult(RESULT_OK);
        }
    }

    //! 上传图片到服务器
    private void uploadPic(int index,File originjpg ){
        // Sends the cropped file as a multipart "image" part with user_id and no progress
        // indicator.
        Net net = Net.url("https://api.example/mag/user/v1/user/changUserHead");
        net.param("image",originjpg);//! 参数image，类型file
        net.param("user_id", preference.getUserId());//! user_id
        net.showProgress(false);//! 等待圆圈，不显示
        net.upload(new Task<Result>() {
            @Override
            public void onResult(Result result) {
                if(result.success()){
                    showToast("图片上传成功!");
                    //! 服务器返回的头像地址
                    String head =(String) result.get("data");
                    if(!TextUtils.isEmpty(head)){
                        preference.setHead(head);
                        preference.commit();
                        syncChatInfor();
                    }
                    // The event fires even when the URL is empty, so other screens refresh, and
                    // then the profile is reloaded from the server.
                    Ioc.get(EventBus.class).fireEvent("changeUserHead");
                    loadUserInfo();
                }else{
                    showToast(result.msg());
                }
            }
        });
    }

    private void syncChatInfor(){
        // The request is fire-and-forget and ignores its response. It reads preference.head, which
        // uploadPic has just committed.
        Net net = Net.url("https://api.example/mag/easemob/ChatGroups/updateUserInfo");//! 同步服务器的头像
        net.param("icon_url",preference.head );
        net.get(new Task() {
            @Override
            public void onResult(Object o) {
            }
        });
    }

    @OnClick(R.id.label_layout)
    public void labelLayoutClick(){
        // Uses request code 100, so the tag screen's OK result reaches the reload branch in
        // onActivityResult.
        startActivityForResult(new Intent(getActivity(),UserLabelActivity.class),100);
    }

    @OnClick(R.id.authentication_layout)
    public void authenticationLayoutClick(){
        // Started without a result code, so returning from certification does not reload the
        // profile.
        startActivity(new Intent(getActivity(),UserAuthenticationActivity.class));
    }

    @Override
    public void finish() {
        // Reports RESULT_OK on every finish so the caller can refresh, whether or not anything
        // changed.
        setResult(RESULT_OK);
        super.finish();
    }
}
