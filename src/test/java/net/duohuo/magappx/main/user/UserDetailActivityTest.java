/*
 * Robolectric tests that start a local ApiServer holding one profile, open UserDetailActivity,
 * then drive clicks, dialogs and launched pages. They check the shown text, toasts and the
 * server's stored profile. Net posts replies from other threads, so checks go through await, which
 * idles the main looper while polling.
 */
package net.duohuo.magappx.main.user;

import android.app.*;
import android.content.*;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.*;

import com.alibaba.fastjson.JSON;

import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import net.duohuo.core.build.*;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.util.PhotoUtil;
import net.duohuo.magappx.SiteConfig;
import net.duohuo.magappx.common.comp.picpick.PicPickAlbumActivity;
import net.duohuo.magappx.main.login.model.UserPreference;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.*;

import server.ApiServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserDetailActivityTest {
    /**
     * A new server is made for each test; its constructor sets api.host, so Net requests reach it.
     */
    ApiServer server;
    UserDetailActivity activity;

    @Before
    public void setUp() throws Exception {
        server = new ApiServer();
        // Updates are accepted only while the request's user_id equals this empty value;
        // changesSex sets it to 8 to force a refusal.
        server.profile = JSON.parseObject("{user_id:'',name:'Tom',sex:'0',head:'file:pom.xml'}");
        open();
    }

    void open() {
        activity = Robolectric.setupActivity(UserDetailActivity.class);
        await(() -> activity.nameV.length() > 0);
    }

    void await(BooleanSupplier done) {
        // Polls up to 100 times, 50 ms apart (about 5 s), idling the main looper so Net's posted
        // results run; the final assert fails on timeout.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            LockSupport.parkNanos(50_000_000);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    String shown() {
        return activity.nameV.getText() + "|" + activity.signatureV.getText() + "|" + activity.sexV.getText()
                + "|" + activity.birthDateV.getText() + "|" + activity.labelV.getText();
    }

    void pick(View view, int item) {
        view.performClick();
        // item is the list index in the AlertDialog that the click opened.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    IntentForResult next() {
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    Activity launch(Class<? extends Activity> page) {
        // Builds the page from the activity's latest started intent and runs it to resumed;
        // ImageZoomActivity has already done its work by then.
        return Robolectric.buildActivity(page, next().intent).setup().get();
    }

    void answer(Activity page) {
        shadowOf(activity).receiveResult(page.getIntent(), shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
    }

    @Test
    public void showsProfile() {
        SiteConfig config = Ioc.get(SiteConfig.class);
        // Ioc shares this instance, and open builds a new activity that reads the switched-off
        // flags.
        config.isOpenMyTag = config.isOpenCert = false;
        open();
        assertEquals("Tom|暂无签名|保密||未设置", shown());
        assertEquals(View.GONE, activity.otherInfoV.getVisibility());
        // With no profile the server refuses myInfo, so success is false and the error toast must
        // show.
        server.profile = null;
        Robolectric.setupActivity(UserDetailActivity.class);
        awaitToast("error");
    }

    @Test
    public void changesBirthday() {
        activity.birthDateV.performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(1980, dialog.getDatePicker().getYear());
        // Month 0 is January; this future date must be rejected.
        dialog.updateDate(2099, 0, 1);
        // -1 is the positive button, which confirms the date.
        dialog.onClick(dialog, -1);
        awaitToast("选择时间不能大于当前时间");
        dialog.updateDate(2000, 1, 3);
        dialog.onClick(dialog, -1);
        awaitToast("修改成功!");
        // Month index 1 is stored as 2, without zero padding.
        assertEquals("2000-2-3", server.profile.get("birth"));
        assertEquals("Tom|暂无签名|保密|2000-2-3|未设置", shown());
    }

    @Test
    public void changesSex() {
        pick(activity.sexLineV, 0);
        awaitToast("修改成功!");
        assertEquals("1男", server.profile.get("sex") + "" + activity.sexV.getText());
        // The request's user_id no longer matches, so the server refuses and the retry toast
        // shows.
        server.profile.put("user_id", "8");
        pick(activity.sexLineV, 1);
        awaitToast("error,请重试!");
    }

    @Test
    public void editsSignature() {
        activity.signatureLayoutV.performClick();
        Activity editor = launch(SimpleEditActivity.class);
        EditText edit = (EditText) shadowOf(editor).getContentView();
        edit.setText("你好");
        // 6 is IME_ACTION_DONE; the listener handles any action anyway.
        edit.onEditorAction(6);
        // The editor finishes only after the server reports success.
        await(editor::isFinishing);
        answer(editor);
        await(() -> shown().equals("Tom|你好|保密||未设置"));
    }

    @Test
    public void changesHeadFromCamera() {
        shadowOf(activity.getApplication()).grantPermissions("android.permission.CAMERA");
        pick(activity.avatarLayoutV, 0);
        Intent camera = next().intent;
        // Writes a 300x400 JPEG to the camera intent's output path before the capture is reported
        // as done.
        PhotoUtil.save(Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888), ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath(), 90);
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        // ImageZoomActivity crops and saves during launch; its result then goes back to the
        // activity.
        answer(launch(ImageZoomActivity.class));
        // A pixel value of 0 means fully transparent.
        await(() -> activity.headV.getDrawable() instanceof android.graphics.drawable.BitmapDrawable d && d.getBitmap().getPixel(0, 0) == 0);
        // The head URL the server assigned on upload must match the shared UserPreference.
        assertEquals(server.profile.get("head"), Ioc.get(UserPreference.class).head);
    }

    @Test
    public void picksHeadFromAlbum() {
        ContentValues image = new ContentValues();
        image.put("_display_name", "a.jpg");
        activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        pick(activity.avatarLayoutV, 1);
        Activity picker = launch(PicPickAlbumActivity.class);
        ListView album = (ListView) shadowOf(picker).getContentView();
        album.performItemClick(null, 0, 0);
        answer(picker);
        // The picked path becomes the file extra of the next launched page.
        assertEquals(album.getItemAtPosition(0), next().intent.getStringExtra("file"));
    }

    @Test
    public void refusedCameraOpensSettings() {
        pick(activity.avatarLayoutV, 0);
        // Without the grant, the permission request appears as a launch with code 100.
        assertEquals(100, next().requestCode);
        activity.onRequestPermissionsResult(100, new String[]{"android.permission.CAMERA"}, new int[]{-1});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("权限申请", shadowOf(dialog).getTitle());
        // -1 is the positive button of the 权限申请 (permission request) dialog.
        dialog.getButton(-1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", next().intent.getAction());
    }

    @Test
    public void tagsReloadProfile() {
        activity.labelLayoutV.performClick();
        IntentForResult label = next();
        assertEquals(UserLabelActivity.class.getName(), label.intent.getComponent().getClassName());
        // Set before the label page returns, so the reloaded profile must show 已选2个 (2 selected).
        server.profile.put("selectedTagCount", 2);
        shadowOf(activity).receiveResult(label.intent, Activity.RESULT_OK, null);
        await(() -> shown().endsWith("已选2个"));
    }

    @Test
    public void opensCertification() {
        activity.authenticationLayoutV.performClick();
        assertEquals(UserAuthenticationActivity.class.getName(), next().intent.getComponent().getClassName());
    }

    @Test
    public void finishReturnsOk() {
        activity.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
