/*
 * Drives the personal-info and password screens end to end through the inherited helpers (login,
 * launch, next, click, type, text, toast, waitUntil) and the test server behind them. The avatar
 * tests act as the picker, camera and cropper: they answer each result request by hand with
 * generated PNGs, then wait for the upload and read the avatar's centre pixel. Native graphics
 * mode makes decoding and drawing produce real pixels. The password tests check each refusal toast
 * in turn, then log out and log in with the old and new passwords to show which one the server now
 * holds.
 */
package com.solverex.seller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.solverex.seller.activity.login.LoginActivity;
import com.solverex.seller.activity.my.info.FindLoginPwdActivity;
import com.solverex.seller.activity.my.info.LoginPwdActivity;
import com.solverex.seller.activity.my.info.PersonalInfoActivity;
import com.solverex.seller.activity.my.info.SetNewLoginPwdActivity;
import com.solverex.seller.activity.my.info.SettingActivity;
import com.solverex.seller.activity.my.info.ShopNameActivity;
import com.solverex.seller.activity.my.info.SuperiorCustomerActivity;
import com.solverex.seller.app.AngApplication;
import com.solverex.seller.framework.UiLogicActivity;
import com.solverex.seller.util.PhotoUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Random;

/** Jobs 3 and 4: personal info (avatar, shop name, superior) and the login password. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonalInfoTest extends AppTestCase {

    @Test
    public void albumPictureBecomesTheAvatar() throws Exception {
        UiLogicActivity main = login();
        Activity info = openInfo(main);
        click(info, R.id.ll_avatar);
        // The chooser is the application's latest popup window; its two options are found by the
        // ids 100 and 200.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(100).performClick(); // 从相册选择
        // Taking the started request both consumes it and gives the exact intent that
        // receiveResult needs to route the answer back to its request.
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File png = png(Color.rgb(0, 160, 80), 40, false);
        // The picker's answer carries a file URI, and the app must pass that same URI on to the
        // cropper, as the next assertion checks.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Uri.fromFile(png), crop.getData());
        cropTo(info, crop, png);

        // The disk cache is cleared on reopening, so the colour on the new screen shows that the
        // uploaded avatar was kept and not just left in the old view.
        info.finish();
        assertAvatar(openInfo(main), Color.rgb(0, 160, 80));
    }

    @Test
    public void cameraPhotoBecomesTheAvatar() throws Exception {
        Activity info = openInfo(login());
        click(info, R.id.ll_avatar);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(200).performClick(); // 拍照
        Intent camera = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera writes its photo where the app asked (the app takes none under 10 KB).
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A 200-pixel image with 20000 random pixels stays well above 10 KB even as a PNG, so the
        // app accepts the photo.
        Files.copy(png(Color.rgb(200, 30, 30), 200, true).toPath(), new File(photo.getPath()).toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        // A camera result carries no data; the app reads the file it named in EXTRA_OUTPUT.
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        // The crop request points at a .jpg that the app made from the photo, not at the photo
        // itself.
        File compressed = new File(crop.getData().getPath());
        assertTrue(compressed.getName(), compressed.exists() && compressed.getName().endsWith(".jpg"));
        // The cropped result is a plain 40-pixel image of the same colour, so the centre pixel
        // comes out exactly red.
        cropTo(info, crop, png(Color.rgb(200, 30, 30), 40, false));
        assertAvatar(info, Color.rgb(200, 30, 30));
    }

    @Test
    public void galleryUriWithNoRowGivesNoPathAndClosesItsCursor() {
        // A bare activity that is only needed as a Context for the content resolver.
        Activity any = Robolectric.buildActivity(Activity.class).get();
        Uri missing = Uri.parse("content://gallery.app/images/7");
        assertNull(PhotoUtils.getPathFromUri(any, missing)); // no provider answers: no cursor
        RoboCursor empty = new RoboCursor(); // the provider answers with no rows
        shadowOf(any.getContentResolver()).setCursor(missing, empty);
        assertNull(PhotoUtils.getPathFromUri(any, missing));
        // The cursor must be closed even though it had no row to read.
        assertTrue(empty.getCloseWasCalled());
    }

    @Test
    public void shopNameIsRenamedOnceAndSuperiorShown() throws Exception {
        UiLogicActivity main = login();
        Activity info = openInfo(main);
        click(info, R.id.ll_shop);
        Activity shop = next(ShopNameActivity.class);
        assertEquals("小明的茶叶店", text(shop, R.id.et_shop_name));
        // An empty name is refused locally with a toast, before any request is sent.
        type(shop, R.id.et_shop_name, "");
        click(shop, R.id.common_title_operate_text);
        assertEquals("请输入有效的店铺名称", toast());
        type(shop, R.id.et_shop_name, "小明茶舍");
        click(shop, R.id.common_title_operate_text);
        // The screen finishes only after the server accepts the rename.
        waitUntil("renamed", shop::isFinishing);

        info.finish();
        // The reopened screen reloads the user from the server, so the new name proves it was
        // stored.
        info = openInfo(main);
        click(info, R.id.ll_shop);
        shop = next(ShopNameActivity.class);
        assertEquals("小明茶舍", text(shop, R.id.et_shop_name));
        // The name can be changed once: the field is locked and the action hidden.
        assertFalse(shop.findViewById(R.id.et_shop_name).isEnabled());
        assertEquals(View.GONE, shop.findViewById(R.id.common_title_operate_text).getVisibility());

        // The info screen still takes the click while the shop screen is open above it.
        click(info, R.id.ll_superior_customer);
        Activity superior = next(SuperiorCustomerActivity.class);
        // The superior is fetched asynchronously, so the test waits for the mobile number before
        // checking both fields.
        waitUntil("superior", () -> text(superior, R.id.tv_mobile).contains("137"));
        assertEquals("会员名:李建国", text(superior, R.id.tv_nickname));
        assertEquals("手机号:13700137000", text(superior, R.id.tv_mobile));
    }

    @Test
    public void changedLoginPasswordLogsInNext() throws Exception {
        Activity info = openInfo(login());
        click(info, R.id.ll_setting);
        Activity setting = next(SettingActivity.class);
        click(setting, R.id.ll_login_pwd);
        Activity pwd = next(LoginPwdActivity.class);
        // Each row holds the old, new and confirm values and then the expected toast. The rows
        // fill the fields one at a time, so each check is reached in order.
        String[][] checks = {
                {"", "", "", "请输入旧密码"},
                {PASSWORD, "", "", "请输入新密码"},
                {PASSWORD, "654321", "", "请确认新密码"},
                {PASSWORD, "654321", "654320", "请确认输入的新密码一致"}};
        for (String[] c : checks) {
            fill(pwd, c);
            click(pwd, R.id.tv_complete);
            assertEquals(c[3], toast());
        }
        // A wrong old password is refused: the screen stays and the password is unchanged.
        fill(pwd, new String[] {"000000", "654321", "654321"});
        click(pwd, R.id.tv_complete);
        // The progress dialog closing marks the server's reply, and only then is the refusal toast
        // present.
        waitUntil("refused", () -> !isProgressShown());
        assertEquals("原密码错误", toast());
        assertFalse(pwd.isFinishing());
        fill(pwd, new String[] {PASSWORD, "654321", "654321"});
        click(pwd, R.id.tv_complete);
        waitUntil("changed", pwd::isFinishing);

        // The settings screen is still open under the finished password screen, so logout is
        // tapped there.
        click(setting, R.id.tv_logout);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
        assertNull(AngApplication.loginAccount);
        Activity login = next(LoginActivity.class);
        // The same login screen is reused: the old password must fail before the new one succeeds.
        assertFalse(logsIn(login, PASSWORD));
        assertTrue(logsIn(login, "654321"));
    }

    @Test
    public void forgottenPasswordIsResetBySms() throws Exception {
        // launcher() with no prior login opens the login screen.
        Activity login = launch(launcher());
        click(login, R.id.tv_forget_password);
        Activity find = next(FindLoginPwdActivity.class);
        click(find, R.id.tv_send_sms_code);
        assertEquals("请输入有效的手机号码", toast());
        // A well-formed number that the server does not know as an account, so sending the code is
        // refused.
        type(find, R.id.et_mobile, "13700137000");
        click(find, R.id.tv_send_sms_code);
        waitUntil("unregistered", () -> !isProgressShown());
        assertEquals("该手机号未注册", toast());
        type(find, R.id.et_mobile, MOBILE);
        click(find, R.id.tv_next_step);
        assertEquals("请输入验证码", toast());
        click(find, R.id.tv_send_sms_code);
        // Both conditions are needed: the server has issued a code and the progress dialog has
        // closed.
        waitUntil("sms", () -> server.lastSmsCode() != null && !isProgressShown());
        String code = server.lastSmsCode();
        // A code sure to differ from the issued one: an issued 000000 gets 111111, and any other
        // code gets 000000.
        type(find, R.id.et_sms_code, code.equals("000000") ? "111111" : "000000");
        click(find, R.id.tv_next_step);
        waitUntil("wrong code", () -> !isProgressShown());
        assertEquals("验证码错误", toast());
        assertFalse(find.isFinishing());
        type(find, R.id.et_sms_code, code);
        click(find, R.id.tv_next_step);
        waitUntil("verified", find::isFinishing);

        Activity reset = next(SetNewLoginPwdActivity.class);
        click(reset, R.id.tv_complete);
        assertEquals("请输入密码", toast());
        type(reset, R.id.et_pwd, "abcdef");
        type(reset, R.id.et_pwd_again, "abcdeg");
        click(reset, R.id.tv_complete);
        assertEquals("请确认输入的密码一致", toast());
        type(reset, R.id.et_pwd_again, "abcdef");
        click(reset, R.id.tv_complete);
        waitUntil("reset", reset::isFinishing);
        // Resetting finishes back onto the earlier login screen, where the old password now fails.
        assertFalse(logsIn(login, PASSWORD));
        assertTrue(logsIn(login, "abcdef"));
    }

    @Test
    public void recoveryCountdownStopsWithItsScreen() throws Exception {
        Activity login = launch(launcher());
        click(login, R.id.tv_forget_password);
        Activity find = next(FindLoginPwdActivity.class);
        type(find, R.id.et_mobile, MOBILE);
        click(find, R.id.tv_send_sms_code);
        waitUntil("sms", () -> server.lastSmsCode() != null && !isProgressShown());
        type(find, R.id.et_sms_code, server.lastSmsCode());
        click(find, R.id.tv_next_step);
        waitUntil("verified", find::isFinishing);
        // The countdown is checked only after the screen that started it has finished.
        countdownEnds(find, R.id.tv_send_sms_code);
    }

    /** Opens personal info from the main screen's head picture, on a device with a memory card. */
    private static Activity openInfo(UiLogicActivity main) {
        // A mounted card with 100000 free blocks registered lets the app treat external storage as
        // present and not full.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        // The image loader outlives the app between tests; a new start has no cached avatar files.
        ImageLoader.getInstance().clearDiskCache();
        click(main, R.id.iv_head);
        Activity info = next(PersonalInfoActivity.class);
        // The mobile field reaching MOBILE marks the user info as loaded from the server.
        waitUntil("user info", () -> text(info, R.id.tv_mobile).equals(MOBILE));
        assertEquals("王小明", text(info, R.id.tv_nickname));
        return info;
    }

    /** Answers the crop request as the cropper would: writes the image to the file it names. */
    private static void cropTo(Activity info, Intent crop, File image) throws Exception {
        // The crop request's EXTRA_OUTPUT names the file the app will upload from.
        File out = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Files.copy(image.toPath(), out.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // An empty result intent is enough, because the image is already in the named file.
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent());
        waitUntil("upload", () -> !out.exists()); // the upload removes the file when done
    }

    private static void assertAvatar(Activity info, int color) {
        ImageView avatar = info.findViewById(R.id.iv_avatar);
        // The image loader sets the drawable asynchronously, so the colour is polled until it
        // matches.
        waitUntil("avatar", () -> centre(avatar.getDrawable()) == color);
    }

    /**
     * Draws the drawable into a 90x90 bitmap and reads pixel (45, 45). A null drawable gives 0,
     * which never equals an opaque colour because their alpha byte is 0xff.
     */
    private static int centre(Drawable d) {
        if (d == null) {
            return 0;
        }
        Bitmap bitmap = Bitmap.createBitmap(90, 90, Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, 90, 90);
        d.draw(new Canvas(bitmap));
        return bitmap.getPixel(45, 45);
    }

    /** A PNG of one colour, or of noise around it (so it is not tiny) when noisy. */
    private static File png(int color, int size, boolean noisy) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // The fixed seed makes the noise the same on every run.
        Random random = new Random(1);
        for (int i = 0; noisy && i < size * size / 2; i++) {
            // ORing in 0xff000000 keeps every noise pixel fully opaque.
            bitmap.setPixel(random.nextInt(size), random.nextInt(size), random.nextInt() | 0xff000000);
        }
        // A new temp file in the app's cache dir each time, so two images never share a file.
        File file = File.createTempFile("picked", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Only the first three values are typed; a fourth, expected-toast element is ignored.
     */
    private static void fill(Activity pwd, String[] values) {
        type(pwd, R.id.et_old_pwd, values[0]);
        type(pwd, R.id.et_new_pwd, values[1]);
        type(pwd, R.id.et_sure_new_pwd, values[2]);
    }

    private static boolean isProgressShown() {
        // The latest dialog is taken as the progress dialog; before any dialog has been shown this
        // is null and counts as not shown.
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing();
    }

    /** Logs in on the login screen; true when it opens the main screen. */
    private static boolean logsIn(Activity login, String password) {
        type(login, R.id.et_mobile, MOBILE);
        type(login, R.id.et_password, password);
        click(login, R.id.btn_login);
        // Stops on either outcome: success finishes the login screen, while a refusal closes the
        // progress dialog and leaves the screen open.
        waitUntil("login reply", () -> login.isFinishing() || !isProgressShown());
        return login.isFinishing();
    }

}
