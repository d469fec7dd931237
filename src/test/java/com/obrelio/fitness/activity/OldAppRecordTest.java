/*
 * Runs the app's record, photo-history, action-sample, action-history, reward, action-list and
 * single-input demo screens under Robolectric against a local test backend, then checks what
 * reached the server and the local database. setUp installs fresh, starts the server and logs in
 * before any screen opens; `mFitness` both seeds the server and reads back what the screens wrote.
 * Every screen is opened through `launch`, which records its controller so tearDown can destroy it
 * before the server stops. Robolectric only records started intents, so dialog screens are
 * launched by hand from the intent their caller started (`topDialog`). Server replies arrive
 * asynchronously and are waited for with `await`, while work that clicks post to the main thread
 * is flushed with `idle`.
 */
package com.obrelio.fitness.activity;

import static com.obrelio.fitness.OldAppTests.await;
import com.obrelio.fitness.OldAppTests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.inputmethod.EditorInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrelio.fitness.MyApplication;
import com.obrelio.fitness.R;
import com.obrelio.fitness.adapter.AuctionAdapter;
import com.obrelio.fitness.base.DaoSession;
import com.obrelio.fitness.base.FitnessAction;
import com.obrelio.fitness.base.FitnessBody;
import com.obrelio.fitness.base.FitnessCount;
import com.obrelio.fitness.base.SampleActionImage;
import com.obrelio.fitness.net.NetService;
import com.obrelio.fitness.net.model.AddBodyModel;
import com.obrelio.fitness.net.service.Fitness;
import com.obrelio.fitness.util.DBHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import backend.FitnessServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class OldAppRecordTest {

    /**
     * Fixed phone number used for the login in setUp, so every test runs as the same user.
     */
    private static final String PHONE = "13812345678";

    /**
     * Started fresh in setUp and stopped in tearDown; one test stops it early to make a page load
     * fail.
     */
    private FitnessServer mServer;
    /**
     * Built from the app's own NetService client after the login, and used by the tests both to
     * seed data and to read back what the screens saved.
     */
    private Fitness mFitness;
    /**
     * Holds the controller of each screen `launch` built, in launch order, so tearDown can take
     * every one of them down.
     */
    private final java.util.List<ActivityController<?>> mLaunched = new java.util.ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The order matters: the server must run before the login call, and the client is created
        // only after logging in.
        mServer = OldAppTests.freshInstallWithServer();
        OldAppTests.logInThroughTheApi(mServer, PHONE);
        mFitness = NetService.getHttpClient().create(Fitness.class);
    }

    @After
    public void tearDown() {
        // no screen of this test may stay the top activity of the next one
        for (ActivityController<?> controller : mLaunched) controller.pause().stop().destroy();
        // The server is stopped only after every launched screen has been torn down.
        mServer.stop();
    }

    /** Runs the main looper until the condition holds (the HTTP replies arrive on other threads). */

    private <T extends Activity> T launch(Class<T> cls, Intent intent) {
        // `setup()` takes the activity through create, start and resume and makes it visible, so
        // its views exist and are laid out when the test looks them up.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        mLaunched.add(controller);
        return controller.get();
    }

    /**
     * Takes the next intent `from` started, checks that it targets CustomTopDialogActivity and
     * launches that screen with the same intent so its extras arrive. `getNextStartedActivity`
     * removes the intent it returns, so repeated calls step through the starts in order. If
     * nothing was started, the null intent throws in the assertion.
     */
    private CustomTopDialogActivity topDialog(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(CustomTopDialogActivity.class.getName(), intent.getComponent().getClassName());
        return launch(CustomTopDialogActivity.class, intent);
    }

    /**
     * Sends the keyboard's done action to the field, which is how the dialogs in these tests
     * submit what was typed.
     */
    private static void done(EditText input) {
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    /**
     * Builds a record from a blank screen: the server creates the body, one action is added with
     * KG as its weight type, and two sets are entered. The server copy is then checked, and the
     * record is copied into a local plan whose body, action and sets are checked in the database.
     */
    @Test
    public void aNewRecordGetsABodyPartAnActionAndTwoSetsOnTheServerAndCopiesIntoTheLocalDatabase() throws Exception {
        AddNewRecodeActivity recode = launch(AddNewRecodeActivity.class, new Intent());
        RecyclerView list = recode.findViewById(R.id.recycler_view);
        AuctionAdapter adapter = (AuctionAdapter) list.getAdapter();
        // a new record: the server makes the body part (the default 胸), and the header shows it
        TextView name = recode.findViewById(R.id.recode_name);
        await(() -> "胸部锻炼记录".equals(name.getText().toString()));
        // Reads the new body's id from the first entry of `getBodys(0)`, which relies on the
        // record this screen just created being first in that list.
        long bodyId = mFitness.getBodys(0).execute().body().data.get(0).getId();

        // an action: typed into the top dialog, then KG picked in the weight-type sheet
        recode.findViewById(R.id.add_new_auction).performClick();
        CustomTopDialogActivity dialog = topDialog(recode);
        EditText actionName = dialog.findViewById(R.id.input_auction);
        actionName.setText("杠铃卧推");
        done(actionName);
        // Done finishes the top dialog at once. The weight-type sheet appears only after the main
        // looper is idled, which commits its fragment so the lookup by tag finds it.
        assertTrue(dialog.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment weightType = (DialogFragment) recode.getSupportFragmentManager().findFragmentByTag("SelectWeightTypeDialogFragment");
        weightType.getDialog().findViewById(R.id.kg).performClick();
        // The action object is taken from the adapter right after the KG tap. Its id is filled in
        // only when the server replies, so the wait watches this same object.
        FitnessAction action = adapter.getData().get(0);
        await(() -> action.getId() != null);

        // two sets through the set dialog
        double[][] sets = {{60, 10}, {62.5, 8}};
        // Each pair is {weight, reps}. Reps are typed as an int ("10", "8") and weight through
        // String.valueOf(double), giving "60.0" and then "62.5".
        for (double[] set : sets) {
            // Adapter position 1 is the row of the first action; tapping its flow_layout opens the
            // set dialog through another top-dialog intent.
            list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.flow_layout).performClick();
            CustomTopDialogActivity counts = topDialog(recode);
            ((EditText) counts.findViewById(R.id.input_count)).setText(String.valueOf((int) set[1]));
            EditText weight = counts.findViewById(R.id.input_weight);
            weight.setText(String.valueOf(set[0]));
            done(weight);
            // Idling after each set lets the dialog's result reach the record screen before the
            // next tap opens a new dialog.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Waiting for the second set's server id, not only for two sets, makes sure both saves
        // completed before the server is queried.
        await(() -> action.getCounts().size() == 2 && action.getCounts().get(1).getId() != null);

        // the server holds the record with its action and both sets
        FitnessBody onServer = mFitness.getBody(bodyId).execute().body().data;
        assertEquals("胸", onServer.getBodyName());
        assertEquals(1, onServer.getActions().size());
        assertEquals("杠铃卧推", onServer.getActions().get(0).getActionName());
        // Type 0 is what the server stored for the KG choice made in the sheet.
        assertEquals(Integer.valueOf(0), onServer.getActions().get(0).getType());
        assertEquals(2, onServer.getActions().get(0).getCounts().size());
        // The second set reads back as 62.5 × 8, so the server keeps the sets in entry order.
        assertEquals(62.5, onServer.getActions().get(0).getCounts().get(1).getWeight(), 0.001);
        assertEquals(8, onServer.getActions().get(0).getCounts().get(1).getCount());

        // copied into a local plan under the typed name: body, action and sets in the database
        recode.findViewById(R.id.copy_recode_to_plan).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The confirm dialog has no tag to look it up by, so it is taken as the last fragment
        // added; left_button accepts and opens the plan-name dialog.
        DialogFragment confirm = (DialogFragment) recode.getSupportFragmentManager().getFragments().get(recode.getSupportFragmentManager().getFragments().size() - 1);
        confirm.getView().findViewById(R.id.left_button).performClick();
        CustomTopDialogActivity planName = topDialog(recode);
        EditText input = planName.findViewById(R.id.input_auction);
        input.setText("周一胸");
        done(input);
        DaoSession db = DBHelper.getInstance().getDaoSession();
        List<FitnessBody> bodies = db.getFitnessBodyDao().loadAll();
        // Exactly one local body, named by the typed plan name rather than the server's body name.
        assertEquals(1, bodies.size());
        assertEquals("周一胸", bodies.get(0).getShowName());
        // Actions are linked to their body by the BODY_ID column, and sets to their action by
        // ACTION_ID, as the raw WHERE clauses show.
        List<FitnessAction> actions = db.getFitnessActionDao().queryRaw("WHERE BODY_ID = ?", String.valueOf(bodies.get(0).getId()));
        assertEquals(1, actions.size());
        assertEquals("杠铃卧推", actions.get(0).getActionName());
        List<FitnessCount> stored = db.getFitnessCountDao().queryRaw("WHERE ACTION_ID = ?", String.valueOf(actions.get(0).getId()));
        assertEquals(2, stored.size());
        // The first stored set is still 60 × 10, so the copy keeps the entry order too.
        assertEquals(60.0, stored.get(0).getWeight(), 0.001);
        assertEquals(10, stored.get(0).getCount());
    }

    /**
     * Enters a set whose weight is first "." and then ".5": the first done is refused and the
     * second is saved as 0.5.
     */
    @Test
    public void aSetWhoseWeightIsNoNumberYetKeepsTheSetDialogOpen() throws Exception {
        AddNewRecodeActivity recode = launch(AddNewRecodeActivity.class, new Intent());
        RecyclerView list = recode.findViewById(R.id.recycler_view);
        AuctionAdapter adapter = (AuctionAdapter) list.getAdapter();
        TextView name = recode.findViewById(R.id.recode_name);
        await(() -> "胸部锻炼记录".equals(name.getText().toString()));
        recode.findViewById(R.id.add_new_auction).performClick();
        CustomTopDialogActivity dialog = topDialog(recode);
        EditText actionName = dialog.findViewById(R.id.input_auction);
        actionName.setText("杠铃卧推");
        done(actionName);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment weightType = (DialogFragment) recode.getSupportFragmentManager().findFragmentByTag("SelectWeightTypeDialogFragment");
        weightType.getDialog().findViewById(R.id.kg).performClick();
        FitnessAction action = adapter.getData().get(0);
        await(() -> action.getId() != null);

        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.flow_layout).performClick();
        CustomTopDialogActivity counts = topDialog(recode);
        ((EditText) counts.findViewById(R.id.input_count)).setText("10");
        EditText weight = counts.findViewById(R.id.input_weight);
        // a lone decimal point, as on the way to ".5"
        weight.setText(".");
        done(weight);
        // A lone "." does not parse as a number, so done leaves the dialog open instead of
        // finishing it.
        assertFalse(counts.isFinishing());
        weight.setText(".5");
        done(weight);
        assertTrue(counts.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> action.getCounts().size() == 1 && action.getCounts().get(0).getId() != null);
        // ".5" was accepted and stored as 0.5.
        assertEquals(0.5, action.getCounts().get(0).getWeight(), 0.001);
    }

    /**
     * Seeds 25 photos. The first load returns 20 and the load-more request returns the remaining
     * 5. The detail screen then receives page 2 with no next page and shows all 25.
     */
    @Test
    public void photoHistoryPagesThroughTheServersPhotos() throws Exception {
        long bodyId = mFitness.addBody(1, "胸").execute().body().data.getId();
        for (int i = 0; i < 25; i++) {
            // Each save must return code 200, so the page counts below rest on exactly 25 photos.
            assertEquals(200, mFitness.saveFitnessImg(bodyId, "user/" + i + ".JPEG", 300, 400).execute().body().getCode());
        }

        PhotoHistoryActivity photos = launch(PhotoHistoryActivity.class, new Intent());
        RecyclerView list = photos.findViewById(R.id.recycler_view);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        await(() -> adapter.getData().size() == 20);

        // scrolling to the end shows the load-more row, which asks for the next page: the last 5
        list.scrollToPosition(adapter.getItemCount() - 1);
        // The scroll above aimed at the last adapter position, the load-more footer after the 20
        // photos, and binding it sends the second request.
        await(() -> adapter.getData().size() == 25);

        // a tap opens the detail at that photo, carrying the pages already loaded (none left)
        list.scrollToPosition(0);
        // After scrolling back to the top, waits until a layout has bound position 0, so there is
        // a view to tap.
        await(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(photos).getNextStartedActivity();
        assertEquals(PhotoHistoryDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Two pages have been loaded (20 + 5), so the detail receives page 2.
        assertEquals(2, detail.getIntExtra(PhotoHistoryDetailActivity.CURRENT_PAGE, -1));
        assertFalse(detail.getBooleanExtra(PhotoHistoryDetailActivity.HAS_NEXT, true));
        PhotoHistoryDetailActivity pager = launch(PhotoHistoryDetailActivity.class, detail);
        androidx.viewpager.widget.ViewPager body = pager.findViewById(R.id.body);
        // The pager shows all 25 photos taken over from the grid.
        assertEquals(25, body.getAdapter().getCount());
    }

    /**
     * Seeds 21 photos so a second page of one exists, then opens the detail at the 20th photo,
     * which is the last one loaded.
     */
    @Test
    public void theLastLoadedPhotoOpenedInTheDetailLoadsTheNextPage() throws Exception {
        long bodyId = mFitness.addBody(1, "胸").execute().body().data.getId();
        for (int i = 0; i < 21; i++) mFitness.saveFitnessImg(bodyId, "user/" + i + ".JPEG", 300, 400).execute();

        PhotoHistoryActivity photos = launch(PhotoHistoryActivity.class, new Intent());
        RecyclerView list = photos.findViewById(R.id.recycler_view);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        await(() -> adapter.getData().size() == 20);
        // the grid's tap on its 20th photo, without scrolling the grid to its load-more row
        photos.onItemClick(adapter, null, 19);
        PhotoHistoryDetailActivity pager = launch(PhotoHistoryDetailActivity.class, shadowOf(photos).getNextStartedActivity());
        androidx.viewpager.widget.ViewPager body = pager.findViewById(R.id.body);
        // The pager's count grows from 20 to 21 once the detail loads the next page.
        await(() -> body.getAdapter().getCount() == 21);
    }

    /**
     * Launched with SELECT_HIDE set to true. Choosing a name and tapping a sample must finish with
     * RESULT_OK and the id of a newly stored local row.
     */
    @Test
    public void thePickedActionSampleIsStoredInTheLocalDatabase() throws Exception {
        SelectActionSampleActivity samples = launch(SelectActionSampleActivity.class,
                new Intent().putExtra(SelectActionSampleActivity.SELECT_HIDE, true));
        RecyclerView list = samples.findViewById(R.id.recycler_view);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        await(() -> adapter.getData().size() > 0);
        GridView names = samples.findViewById(R.id.action_name);
        // The name grid holds three action names for the sample groups.
        assertEquals(3, names.getAdapter().getCount());

        // the second name's group, then a tap on its sample
        names.performItemClick(null, 1, 1);
        SampleActionImage picked = (SampleActionImage) adapter.getItem(0);
        assertEquals(names.getAdapter().getItem(1), picked.getActionName());
        // Idling lets the list lay out the new group before its first row is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        assertTrue(samples.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(samples).getResultCode());
        // The result carries the local row id under INTENT_DATA. With no extra, the default -1
        // would load nothing and the assertNotNull would fail.
        long id = shadowOf(samples).getResultIntent().getLongExtra(SelectActionSampleActivity.INTENT_DATA, -1);
        SampleActionImage stored = DBHelper.getInstance().getDaoSession().getSampleActionImageDao().load(id);
        assertNotNull(stored);
        assertEquals(picked.getActionName(), stored.getActionName());
        assertEquals(picked.getImageKey(), stored.getImageKey());
    }

    /**
     * Seeds two bodies, each with a 卧推 and a 深蹲 action. The history screen opened for 卧推 must list
     * just the two 卧推 records.
     */
    @Test
    public void actionHistoryShowsEveryRecordOfThatActionName() throws Exception {
        for (String part : new String[]{"胸", "背"}) {
            AddBodyModel body = mFitness.addBody(1, part).execute().body();
            long actionId = mFitness.addAuction(body.data.getId(), "卧推").execute().body().data.getId();
            // Only the 卧推 actions get a set (60 × 8); the 深蹲 actions have none.
            mFitness.addCount(actionId, 60, 8).execute();
            mFitness.addAuction(body.data.getId(), "深蹲").execute();
        }

        ActionHistoryActivity history = launch(ActionHistoryActivity.class,
                new Intent().putExtra(ActionHistoryActivity.ACTION_NAME, "卧推"));
        RecyclerView list = history.findViewById(R.id.recycler_view);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // Two items: one 卧推 from each body, with the 深蹲 actions left out.
        await(() -> adapter.getData().size() == 2);
        assertEquals("卧推", ((TextView) history.findViewById(R.id.title)).getText().toString());
        FitnessAction first = (FitnessAction) adapter.getItem(0);
        assertEquals(1, first.getCounts().size());
        assertEquals(60.0, first.getCounts().get(0).getWeight(), 0.001);
    }
    /**
     * Seeds one action with the sets 100 × 5 and 110 × 3, deletes the first in delete mode, then
     * checks that back first leaves delete mode and only a second back closes the screen.
     */
    @Test
    public void deleteModeRemovesASetFromTheServerAndBackLeavesItFirst() throws Exception {
        long bodyId = mFitness.addBody(1, "背").execute().body().data.getId();
        long actionId = mFitness.addAuction(bodyId, "硬拉").execute().body().data.getId();
        mFitness.addCount(actionId, 100, 5).execute();
        mFitness.addCount(actionId, 110, 3).execute();

        // RECODE_ID opens the existing body from the server instead of creating a new one.
        AddNewRecodeActivity recode = launch(AddNewRecodeActivity.class, new Intent().putExtra(AddNewRecodeActivity.RECODE_ID, bodyId));
        RecyclerView list = recode.findViewById(R.id.recycler_view);
        AuctionAdapter adapter = (AuctionAdapter) list.getAdapter();
        // Waits both for the action data and for the bound view at position 1, since that view is
        // used next.
        await(() -> adapter.getData().size() == 1 && list.findViewHolderForAdapterPosition(1) != null);

        // a long press on the sets turns on delete mode; a tap on a set then deletes it
        ViewGroup sets = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.flow_layout);
        // performLongClick returns true only if a listener handled the long press.
        assertTrue(sets.performLongClick());
        shadowOf(Looper.getMainLooper()).idle();
        // Re-fetched after idling, so the checks use the row as bound once delete mode is on.
        sets = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.flow_layout);
        assertEquals(View.VISIBLE, sets.getChildAt(0).findViewById(R.id.delete).getVisibility());
        // Taps the first set (100 × 5); the server should then keep only 110 × 3.
        sets.getChildAt(0).performClick();
        await(() -> mFitness.getBody(bodyId).execute().body().data.getActions().get(0).getCounts().size() == 1);
        assertEquals(110.0, mFitness.getBody(bodyId).execute().body().data.getActions().get(0).getCounts().get(0).getWeight(), 0.001);

        // the first back only leaves delete mode, the second closes the screen
        recode.onBackPressed();
        // The first back only clears isShowDelete on the action and leaves the screen open.
        assertFalse(recode.isFinishing());
        assertFalse(adapter.getData().get(0).isShowDelete());
        recode.onBackPressed();
        assertTrue(recode.isFinishing());
    }

    /**
     * Registers an activity that handles the crop action for images, picks an album picture and
     * plays the crop app's part. The upload key must then be saved as the body's picture.
     */
    @Test
    public void anAlbumPictureCroppedByTheGalleryBecomesTheRecordsBackgroundOnTheServer() throws Exception {
        long bodyId = mFitness.addBody(1, "腿").execute().body().data.getId();
        AddNewRecodeActivity recode = launch(AddNewRecodeActivity.class, new Intent().putExtra(AddNewRecodeActivity.RECODE_ID, bodyId));
        await(() -> "腿部锻炼记录".equals(((TextView) recode.findViewById(R.id.recode_name)).getText().toString()));
        // the phone's gallery app offers the system crop
        ComponentName gallery = new ComponentName("com.android.gallery3d", "com.android.gallery3d.CropActivity");
        // The filter matches the crop action with the default category and any image type, so the
        // screen can resolve a crop activity and start the crop request.
        IntentFilter crops = new IntentFilter("com.android.camera.action.CROP");
        crops.addCategory(Intent.CATEGORY_DEFAULT);
        crops.addDataType("image/*");
        shadowOf(recode.getPackageManager()).addActivityIfNotPresent(gallery);
        shadowOf(recode.getPackageManager()).addIntentFilterForActivity(gallery, crops);

        pickAlbumPicture(recode);
        // The album request was already taken inside pickAlbumPicture, so the next
        // started-for-result intent is the crop request.
        Intent crop = shadowOf(recode).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // Writes a 200×200 JPEG to the EXTRA_OUTPUT path the crop request names, then returns
        // RESULT_OK with an empty intent.
        try (FileOutputStream out = new FileOutputStream(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(recode).receiveResult(crop, Activity.RESULT_OK, new Intent());

        // uploaded to object storage, and the object's key saved as the record's picture
        await(() -> mFitness.getBody(bodyId).execute().body().data.getPicture() != null);
        // The saved key has the form user/<hex digits>.JPEG.
        assertTrue(mFitness.getBody(bodyId).execute().body().data.getPicture().matches("user/[0-9a-f]+\\.JPEG"));
    }

    /** Opens the picture sheet, picks the album and answers with a 300×200 picture. */
    private static void pickAlbumPicture(AddNewRecodeActivity recode) throws Exception {
        // Idling after the tap commits the picture sheet's fragment so it can be found by tag.
        recode.findViewById(R.id.set_background).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) recode.getSupportFragmentManager().findFragmentByTag("SelectImageDialogFragment");
        sheet.requireView().findViewById(R.id.select_album).performClick();
        // Taking the album intent here leaves any later started-for-result intent, such as the
        // crop request, for the caller.
        Intent album = shadowOf(recode).getNextStartedActivityForResult().intent;
        // A 300×200 PNG in the cache dir, returned as the picker's file Uri.
        File picked = new File(recode.getCacheDir(), "leg.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(recode).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
    }

    /**
     * No crop activity is registered here. The picked PNG is still uploaded, under the same
     * user/<hex>.JPEG key form, and the picture sheet is dismissed.
     */
    @Test
    public void withNoCropAppTheAlbumPictureStillBecomesTheRecordsBackground() throws Exception {
        long bodyId = mFitness.addBody(1, "腿").execute().body().data.getId();
        AddNewRecodeActivity recode = launch(AddNewRecodeActivity.class, new Intent().putExtra(AddNewRecodeActivity.RECODE_ID, bodyId));
        await(() -> "腿部锻炼记录".equals(((TextView) recode.findViewById(R.id.recode_name)).getText().toString()));

        pickAlbumPicture(recode);

        // the picture is uploaded as picked, and the sheet is gone
        await(() -> mFitness.getBody(bodyId).execute().body().data.getPicture() != null);
        assertTrue(mFitness.getBody(bodyId).execute().body().data.getPicture().matches("user/[0-9a-f]+\\.JPEG"));
        // The sheet's fragment is gone from the manager once the upload path has run.
        assertNull(recode.getSupportFragmentManager().findFragmentByTag("SelectImageDialogFragment"));
    }

    /**
     * Seeds 21 photos so a second page exists, loads the first 20, then stops the server before
     * the next page is requested.
     */
    @Test
    public void aPageThatFailsToLoadShowsTheRetryRowAndIsAskedForAgain() throws Exception {
        long bodyId = mFitness.addBody(1, "胸").execute().body().data.getId();
        for (int i = 0; i < 21; i++) mFitness.saveFitnessImg(bodyId, "user/" + i + ".JPEG", 300, 300).execute();

        PhotoHistoryActivity photos = launch(PhotoHistoryActivity.class, new Intent());
        RecyclerView list = photos.findViewById(R.id.recycler_view);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        await(() -> adapter.getData().size() == 20);

        // the server is gone: the next page fails, and the footer offers a retry of that same page
        mServer.stop();
        // Scrolling to the footer binds the load-more row, which sends the second request to the
        // stopped server.
        list.scrollToPosition(adapter.getItemCount() - 1);
        // Waits until the footer row shows its failure text, which is the tap-to-retry state.
        await(() -> {
            RecyclerView.ViewHolder footer = list.findViewHolderForAdapterPosition(adapter.getItemCount() - 1);
            return footer != null && "加载失败，点击重试".equals(((TextView) footer.itemView).getText().toString());
        });
        // The failed request added nothing to the 20 photos already loaded.
        assertEquals(20, adapter.getData().size());
        // the page that failed is still the next one asked for
        Intent detail;
        list.scrollToPosition(0);
        await(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        detail = shadowOf(photos).getNextStartedActivity();
        // Only page 1 counts as loaded and a next page is still expected, so the detail would ask
        // for page 2 again.
        assertEquals(1, detail.getIntExtra(PhotoHistoryDetailActivity.CURRENT_PAGE, -1));
        assertTrue(detail.getBooleanExtra(PhotoHistoryDetailActivity.HAS_NEXT, false));
    }

    /**
     * Opened without SELECT_HIDE: the title is 动作示例, and tapping a sample neither finishes the
     * screen nor writes anything locally.
     */
    @Test
    public void browsingTheSamplesStoresNothing() throws Exception {
        SelectActionSampleActivity samples = launch(SelectActionSampleActivity.class, new Intent());
        RecyclerView list = samples.findViewById(R.id.recycler_view);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        await(() -> adapter.getData().size() > 0 && list.findViewHolderForAdapterPosition(0) != null);
        assertEquals("动作示例", ((TextView) samples.findViewById(R.id.title)).getText().toString());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertFalse(samples.isFinishing());
        // The local sample table stays empty after the tap.
        assertTrue(DBHelper.getInstance().getDaoSession().getSampleActionImageDao().loadAll().isEmpty());
    }
    /**
     * Native graphics mode lets the sheet's image be drawn and compressed for real, so the saved
     * JPEG has content.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theRewardSheetShowsEachPayCodeAndLeadsToAboutUs() {
        RewardActivity reward = launch(RewardActivity.class, new Intent());
        // The click handler is called directly with a null view. It shows a dialog, which is
        // fetched as the latest one.
        reward.weChat(null);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        android.widget.ImageView code = dialog.findViewById(R.id.img);
        // The shadow reports which drawable resource the image was created from.
        assertEquals(R.drawable.weixin_pay, shadowOf(code.getDrawable()).getCreatedFromResId());
        // 保存, with the storage permissions granted
        shadowOf(reward.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // The DCIM folder under external storage does not exist yet in the test sandbox.
        File dcim = new File(android.os.Environment.getExternalStorageDirectory(), "DCIM");
        // with no DCIM folder the write fails: no file, and no toast says it was saved
        dialog.findViewById(R.id.save).performClick();
        // The first save must not report success while DCIM is missing.
        assertFalse("图片已保存到相册".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertFalse(dcim.exists());
        dcim.mkdirs(); // as on a device
        dialog.findViewById(R.id.save).performClick();
        assertEquals("图片已保存到相册", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Only the second tap wrote a file: exactly one non-empty .jpeg.
        File[] saved = dcim.listFiles((dir, name) -> name.endsWith(".jpeg"));
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        // aboutUs(null) must start AboutUsActivity.
        reward.aboutUs(null);
        assertEquals(AboutUsActivity.class.getName(), shadowOf(reward).getNextStartedActivity().getComponent().getClassName());
    }
    /**
     * The action list screen must place a visible ActionLibraryFragment in its R.id.body
     * container.
     */
    @Test
    public void theActionListShowsTheLibrary() throws Exception {
        ActionListActivity list = launch(ActionListActivity.class, new Intent());
        androidx.fragment.app.Fragment shown = list.getSupportFragmentManager().findFragmentById(R.id.body);
        assertTrue(shown instanceof com.obrelio.fitness.fragment.ActionLibraryFragment);
        assertTrue(shown.isVisible());
    }

    /**
     * Opens the demo activity, whose single-input dialog is its only fragment. Typing "ab" must
     * offer 20 suggestions, the first being "ab0测试数据", and tapping one dismisses the dialog.
     */
    @Test
    public void theSingleInputDemoSuggestsWhatIsTyped() throws Exception {
        com.obrelio.fitness.fragment.dialog.singleinput.demo.Test demo = launch(com.obrelio.fitness.fragment.dialog.singleinput.demo.Test.class, new Intent());
        // Idling commits the dialog fragment shown at startup, so it is the fragment at index 0.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) demo.getSupportFragmentManager().getFragments().get(0);
        assertEquals("测试文本输入框", ((TextView) dialog.getView().findViewById(R.id.title)).getText().toString());
        ((EditText) dialog.getView().findViewById(R.id.input_edit)).setText("ab");
        RecyclerView suggestions = dialog.getView().findViewById(R.id.recycler_view);
        // The suggestions fill in asynchronously, so the test waits for all 20 and for the first
        // row to be bound before reading its text.
        await(() -> suggestions.getAdapter().getItemCount() == 20 && suggestions.findViewHolderForAdapterPosition(0) != null);
        assertEquals("ab0测试数据", ((TextView) suggestions.findViewHolderForAdapterPosition(0).itemView).getText().toString());
        // tapping one completes the dialog with it, and it closes
        suggestions.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // isAdded turns false once the dialog has been dismissed and removed.
        assertFalse(dialog.isAdded());
    }
}
