/*
 * Drives the customer screens end to end under Robolectric. Each test seeds the in-process
 * server's store and, for imports, the in-memory contacts provider, then opens the list through
 * the home page's web bridge and reads what the RecyclerView shows. The add form and the contacts
 * import screen are built from the Intent the previous screen started, as the system would build
 * them. rows flattens the visible rows into strings such as "Bob 30 添加 [x]", so one equality check
 * covers the name, the header, the added mark and the tick. touchLetter and pickCertificate stand
 * in for a finger on the side bar and on the certificate pop-up.
 */
package com.telberia.bao.baojia.ui;

import static com.telberia.bao.baojia.ui.MainScreens.bridge;
import static com.telberia.bao.baojia.ui.MainScreens.home;
import static com.telberia.bao.baojia.ui.MainScreens.signIn;
import static com.telberia.bao.baojia.ui.MainScreens.text;
import static com.telberia.bao.baojia.ui.MainScreens.toast;
import static com.telberia.bao.baojia.ui.MainScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.telberia.bao.baojia.Backend;
import com.telberia.bao.baojia.R;
import com.telberia.bao.baojia.likit.oss.LKOSSManager;
import com.telberia.bao.baojia.view.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;
import backend.Store;
import backend.User;

/**
 * The customers: the list the home page's link opens (sorted by pinyin, letter headers, side bar),
 * adding one by hand, and importing the phone's contacts, which a test provider serves as Android's
 * contacts provider does; all against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class ClienteleActivityTest {

    // in the order they are stored; "123" has no letter and goes under "#"
    private static final String[] NAMES = {"张三", "李四", "刘一", "Bob", "白雪", "陈晨", "邓丽", "方芳", "高飞", "黄海",
            "马力", "王芳", "123"};

    /**
     * The server's data, which the app reaches through BackendServer; tests seed it before opening
     * a screen and read it afterwards to check what was saved.
     */
    private Store store;
    /**
     * Registered in setUp under the contacts authority, so the app's contact queries are answered
     * by this provider.
     */
    private Contacts contacts;

    @Before
    public void setUp() throws Exception {
        // Backend.start comes first so that the store fetched below belongs to the running server;
        // settings is static, so it is cleared to keep a value from an earlier test from carrying
        // over.
        Backend.start();
        BaseActivity.settings = null;
        store = BackendServer.store();
        // setupContentProvider creates the provider and calls its onCreate, so the tables exist
        // before any test adds contacts.
        contacts = Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
    }

    @Test
    public void homePageLinkListsTheCustomersByPinyinWithHeadersAndSideBar() throws Exception {
        // Thirteen customers, one per name, with phones 13900000000 to 13900000012 from phone(i).
        User salesman = store.addUser("13722220001");
        for (int i = 0; i < NAMES.length; i++) {
            store.saveCustomer(salesman.userId, new JSONObject().fluentPut("userName", NAMES[i]).fluentPut("cellphone", phone(i)));
        }
        ClienteleActivity list = openClientele(salesman);
        RecyclerView rv = list.findViewById(R.id.rv);
        // The list loads from the server asynchronously, so rows are read only after the first row
        // has been laid out.
        Backend.waitFor(() -> rv.getChildCount() > 0);
        // a header above the first of each letter: "白雪" shares "B" with "Bob"
        assertEquals(Arrays.asList("123 30", "Bob 30", "白雪 0", "陈晨 30"), rows(rv).subList(0, 4));

        // L is index 11 of the 27 slots. The list scrolls so that the first L name is at the top,
        // 刘一 shares its header, and 马力 opens M.
        touchLetter(list, 'L');
        assertEquals(Arrays.asList("李四 30", "刘一 0", "马力 30"), rows(rv).subList(0, 3));
    }

    @Test
    public void aCustomerWithoutANameIsListedUnderTheHash() throws Exception {
        User salesman = store.addUser("13722220006");
        // An empty name has no first letter, so, like "123", it falls under "#", which the list
        // shows before A.
        store.saveCustomer(salesman.userId, new JSONObject().fluentPut("userName", "").fluentPut("cellphone", phone(0)));
        store.saveCustomer(salesman.userId, new JSONObject().fluentPut("userName", "张三").fluentPut("cellphone", phone(1)));
        ClienteleActivity list = openClientele(salesman);
        RecyclerView rv = list.findViewById(R.id.rv);
        Backend.waitFor(() -> rv.getChildCount() == 2);
        // the nameless one first, under its own "#" header
        assertEquals(Arrays.asList(" 30", "张三 30"), rows(rv));
    }

    @Test
    public void aCustomerAddedByHandIsSavedAndListed() throws Exception {
        User salesman = store.addUser("13722220002");
        ClienteleActivity list = openClientele(salesman);
        // The add button starts AddClienteleActivity, and the test builds that screen from the
        // Intent it sent.
        list.findViewById(R.id.add_clientele).performClick();
        AddClienteleActivity add = Robolectric.buildActivity(AddClienteleActivity.class,
                Shadows.shadowOf(list).getNextStartedActivity()).setup().get();
        type(add, R.id.owner_name, "赵六");
        type(add, R.id.car_phone, "13911112222");
        add.findViewById(R.id.date_of_birth).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 4 is May and the saved date reads
        // 1990-05-20.
        date.updateDate(1990, 4, 20);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the dialog's callback, which writes the chosen date into the form.
        ShadowLooper.idleMainLooper();
        pickCertificate(add, 1); // 护照
        type(add, R.id.id_number, "E12345678");
        add.findViewById(R.id.preserve).performClick();

        // The save goes to the server off the main thread, and the success toast shows that the
        // answer has arrived.
        Backend.waitFor(() -> "新增客户成功".equals(toast(add)));
        // A successful save empties the name, date and certificate fields, so their joined text is
        // empty.
        assertEquals("", text(add, R.id.owner_name) + text(add, R.id.date_of) + text(add, R.id.certificate_type));
        JSONObject saved = store.customers(salesman.userId).getJSONObject(0);
        // The second certificate entry is stored as certType "05", while the phone and ID number
        // are stored unchanged.
        assertEquals("赵六 13911112222 05 E12345678 1990-05-20", saved.getString("userName") + " " + saved.getString("cellphone")
                + " " + saved.getString("certType") + " " + saved.getString("certNo") + " " + saved.getString("bornDate"));

        // back to the list, which shows the new customer
        add.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back from the form starts the list screen anew, and the new screen is built from that
        // Intent.
        ClienteleActivity back = Robolectric.buildActivity(ClienteleActivity.class,
                Shadows.shadowOf(add).getNextStartedActivity()).setup().get();
        RecyclerView rv = back.findViewById(R.id.rv);
        Backend.waitFor(() -> rv.getChildCount() == 1);
        assertEquals("赵六 30", rows(rv).get(0));
    }

    @Test
    public void theAddFormStopsAtItsFirstMistake() throws Exception {
        User salesman = store.addUser("13722220003");
        ClienteleActivity list = openClientele(salesman);
        list.findViewById(R.id.add_clientele).performClick();
        AddClienteleActivity add = Robolectric.buildActivity(AddClienteleActivity.class,
                Shadows.shadowOf(list).getNextStartedActivity()).setup().get();
        // Each save stops at the first empty or wrong field, so the checks are met in order: name,
        // phone, birth date, certificate type, ID number.
        add.findViewById(R.id.preserve).performClick();
        assertEquals("请输入姓名", toast(add));
        type(add, R.id.owner_name, "赵六");
        // Ten digits, one short of a mobile number, so the phone check fails.
        type(add, R.id.car_phone, "1391111222");
        add.findViewById(R.id.preserve).performClick();
        assertEquals("请正确输入手机号码", toast(add));
        type(add, R.id.car_phone, "13911112222");
        add.findViewById(R.id.preserve).performClick();
        assertEquals("请选择出生日期", toast(add));
        ((TextView) add.findViewById(R.id.date_of)).setText("1990-05-20");
        // typing the type's name is not picking it
        type(add, R.id.certificate_type, "身份证");
        add.findViewById(R.id.preserve).performClick();
        assertEquals("请选择证件类型", toast(add));
        pickCertificate(add, 0); // 身份证
        add.findViewById(R.id.preserve).performClick();
        assertEquals("请输入证件号码", toast(add));
        // Eighteen characters, but the form still rejects this as an ID card number, so the last
        // check fails.
        type(add, R.id.id_number, "110101199013070000");
        add.findViewById(R.id.preserve).performClick();
        assertEquals("输入正确的身份证证件", toast(add));
        // Lets pending work run before checking that none of the failed attempts reached the
        // store.
        ShadowLooper.idleMainLooper();
        assertTrue(store.customers(salesman.userId).isEmpty());
    }

    @Test
    public void contactsImportedOneByOneAndTickedAreMarkedAfterTheReload() throws Exception {
        // Each name becomes a contact with the phone that phone(i) gives, so the contact 白雪
        // matches the customer saved below.
        for (int i = 0; i < NAMES.length; i++) {
            contacts.add(NAMES[i], phone(i));
        }
        contacts.add("没有电话"); // a contact without a phone is left out
        User salesman = store.addUser("13722220004");
        // 白雪 is already a customer, so its row shows 已添加 from the start.
        store.saveCustomer(salesman.userId, new JSONObject().fluentPut("userName", "白雪").fluentPut("cellphone", phone(4)));
        ClienteleActivity list = openClientele(salesman);
        list.findViewById(R.id.import_contacts).performClick();
        ToChannelActivity channel = Robolectric.buildActivity(ToChannelActivity.class,
                Shadows.shadowOf(list).getNextStartedActivity()).setup().get();
        RecyclerView rv = channel.findViewById(R.id.rv);
        Backend.waitFor(() -> rv.getChildCount() > 0);
        // The import list uses the same ordering and headers as the customer list, with an added
        // state on each row.
        assertEquals(Arrays.asList("123 30 添加", "Bob 30 添加", "白雪 0 已添加", "陈晨 30 添加"), rows(rv).subList(0, 4));

        // one by one: the row's button
        rv.getChildAt(1).findViewById(R.id.add).performClick();
        // Row 1 is Bob; after the click the store holds 白雪 and Bob.
        Backend.waitFor(() -> store.customers(salesman.userId).size() == 2);
        // marked once the server's answer is in
        Backend.settle();
        assertEquals("Bob 30 已添加", rows(rv).get(1));

        // all the rest: "选择", "全选", "确定"; the list reloads from the server
        channel.findViewById(R.id.to_channel).performClick();
        ((CheckBox) channel.findViewById(R.id.check_all)).setChecked(true);
        // Applies the ticks from 全选. Only contacts not yet added take one, so Bob stays unticked.
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("123 30 添加 [x]", "Bob 30 已添加 [ ]"), rows(rv).subList(0, 2));
        channel.findViewById(R.id.determine).performClick();
        // Thirteen customers means the eleven ticked contacts joined 白雪 and Bob, and the contact
        // without a phone was never offered. The button reading 选择 again marks the end of choosing
        // mode.
        Backend.waitFor(() -> store.customers(salesman.userId).size() == NAMES.length
                && "选择".equals(text(channel, R.id.to_channel)));
        assertEquals(View.GONE, channel.findViewById(R.id.cb_layout).getVisibility());
        ShadowLooper.idleMainLooper();
        // After the reload every row is marked as added.
        assertEquals(Arrays.asList("123 30 已添加", "Bob 30 已添加", "白雪 0 已添加"), rows(rv).subList(0, 3));
        // choosing again starts with nothing ticked
        channel.findViewById(R.id.to_channel).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("123 30 已添加 [ ]", rows(rv).get(0));
        // The side bar works on the import screen too, with the tick boxes still shown.
        touchLetter(channel, 'L');
        assertEquals(Arrays.asList("李四 30 已添加 [ ]", "刘一 0 已添加 [ ]"), rows(rv).subList(0, 2));
    }

    @Test
    public void importingNeedsATickedContactAndAnImportedOneTakesNoTick() throws Exception {
        // Two contacts, of which only 张三 can be imported, since 李四 is saved as a customer below.
        contacts.add("张三", phone(0));
        contacts.add("李四", phone(1));
        User salesman = store.addUser("13722220005");
        store.saveCustomer(salesman.userId, new JSONObject().fluentPut("userName", "李四").fluentPut("cellphone", phone(1)));
        ClienteleActivity list = openClientele(salesman);
        list.findViewById(R.id.import_contacts).performClick();
        ToChannelActivity channel = Robolectric.buildActivity(ToChannelActivity.class,
                Shadows.shadowOf(list).getNextStartedActivity()).setup().get();
        RecyclerView rv = channel.findViewById(R.id.rv);
        Backend.waitFor(() -> rv.getChildCount() == 2);
        channel.findViewById(R.id.to_channel).performClick();
        ShadowLooper.idleMainLooper();
        // Row 0 is 李四. Clicking its box leaves it unticked, because an added contact cannot be
        // chosen.
        rv.getChildAt(0).findViewById(R.id.channl_cb).performClick();
        assertEquals(Arrays.asList("李四 30 已添加 [ ]", "张三 30 添加 [ ]"), rows(rv));
        // With nothing ticked, 确定 only warns and sends nothing, which the single customer in the
        // store confirms.
        channel.findViewById(R.id.determine).performClick();
        assertEquals("请选择需要导入的联系人", toast(channel));
        ShadowLooper.idleMainLooper();
        assertEquals(1, store.customers(salesman.userId).size());
    }

    // the launcher, the home page, the page's login (user:info), then its "客户列表" link
    private ClienteleActivity openClientele(User salesman) throws Exception {
        // home opens the launcher and the web home page; signIn performs the page's user:info
        // login for this salesman.
        WebActivity web = home();
        LKOSSManager.sharedManager(null).stop();
        signIn(web, salesman);
        // This is the route message the page's link posts. Idling the looper lets the bridge
        // handle it and start the next activity.
        bridge(web).postMessage("{\"api\":\"navigation:route\",\"args\":{\"name\":\"ClienteleActivity\",\"args\":{}}}");
        ShadowLooper.idleMainLooper();
        Intent next = Shadows.shadowOf(web).getNextStartedActivity();
        assertEquals(ClienteleActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ClienteleActivity.class, next).setup().get();
    }

    private static String phone(int i) {
        // Zero-padded to eight digits after 139, so phone(12) is 13900000012 and every result has
        // eleven digits.
        return String.format("139%08d", i);
    }

    private static void pickCertificate(AddClienteleActivity add, int position) {
        // Opens the certificate pop-up and clicks the given row through its adapter view, as a tap
        // on that row would.
        add.findViewById(R.id.certificate).performClick();
        ListView types = ShadowDialog.getLatestDialog().findViewById(R.id.pop_certificate_list);
        types.performItemClick(types.getAdapter().getView(position, null, types), position, position);
    }

    // a finger on the side bar's letter (A..Z, #)
    private static void touchLetter(BaseActivity activity, char letter) {
        View bar = activity.findViewById(R.id.sideBar);
        // The bar is split into 27 equal slots, A to Z and then #, so # is slot 26.
        int index = letter == '#' ? 26 : letter - 'A';
        // The touch falls two pixels inside the right edge, at the vertical middle of the slot.
        // For 'L', index 11, y is height × 11.5 / 27.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth() - 2,
                bar.getHeight() * (index + 0.5f) / 27, 0));
        ShadowLooper.idleMainLooper();
    }

    // the rows on screen: name, the height of the header above it, added or not, the tick if shown
    private static List<String> rows(RecyclerView rv) {
        // Lets pending scrolls and bindings finish before the rows are read.
        ShadowLooper.idleMainLooper();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            // The header height is converted from pixels to dp and rounded: 30 under a header, 0
            // for a row that shares the letter above.
            String text = ((TextView) row.findViewById(R.id.tvName)).getText() + " "
                    + Math.round(rv.getLayoutManager().getTopDecorationHeight(row) / row.getResources().getDisplayMetrics().density);
            // Only rows that contain no_add get an added mark; of the rows checked here, those are
            // the import screen's.
            View added = row.findViewById(R.id.no_add);
            if (added != null) {
                text += added.getVisibility() == View.VISIBLE ? " 已添加" : " 添加";
            }
            // The tick is added only while the box is visible, that is, in choosing mode.
            CheckBox tick = row.findViewById(R.id.channl_cb);
            if (tick != null && tick.getVisibility() == View.VISIBLE) {
                text += tick.isChecked() ? " [x]" : " [ ]";
            }
            rows.add(text);
        }
        return rows;
    }

    /** The phone's contacts as Android's contacts provider serves them: contacts and their phones. */
    public static class Contacts extends ContentProvider {
        /**
         * An in-memory database, since create(null) opens no file; it lives as long as the
         * provider.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // The column names match those of Android's contacts provider (display_name,
            // contact_id, and data1 for a phone number), so the app's queries run here unchanged.
            db.execSQL("create table contacts (_id integer primary key, display_name text)");
            db.execSQL("create table phones (contact_id integer, data1 text)");
            return true;
        }

        /**
         * A contact added with no phones gets no phone rows, so no phone query returns it.
         */
        void add(String name, String... phones) {
            long id = db.insert("contacts", null, values("display_name", name));
            for (String phone : phones) {
                ContentValues v = values("data1", phone);
                v.put("contact_id", id);
                db.insert("phones", null, v);
            }
        }

        private static ContentValues values(String key, String value) {
            ContentValues v = new ContentValues();
            v.put(key, value);
            return v;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The phone data URI reads the phones table and every other URI reads contacts.
            // Projection, selection, arguments and sort order pass straight to SQLite.
            String table = uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI) ? "phones" : "contacts";
            return db.query(table, projection, selection, args, null, null, sortOrder);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes change nothing; tests fill the tables through add.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
