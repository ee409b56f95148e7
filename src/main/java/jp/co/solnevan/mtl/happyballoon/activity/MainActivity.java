/*
 * Main screen that shows the user's rooms from the server and lets the user compose a bit from
 * keypad symbols, then send it to a room or post it with the tweet request. onCreate wires views,
 * listeners and animations, sizes the input area and, when an account is saved, requests the room
 * list. Every server reply arrives in onFinishTask. A room-list reply is run through checkHistory
 * against the local history to set each room's unread flag. A bit reply triggers a fresh room-list
 * request. Opening and closing the keypad is a chain of animations whose listeners update
 * keypadState, and bitSendMode, set when the keypad opens, decides which request the send button
 * issues.
 */
package jp.co.solnevan.mtl.happyballoon.activity;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import jp.co.solnevan.mtl.happyballoon.R;
import jp.co.solnevan.mtl.happyballoon.adapter.KeypadAdapter;
import jp.co.solnevan.mtl.happyballoon.adapter.RoomListAdapter;
import jp.co.solnevan.mtl.happyballoon.dao.BitHistoryDao;
import jp.co.solnevan.mtl.happyballoon.dto.SymbolDto;
import jp.co.solnevan.mtl.happyballoon.dto.db.BitHistoryDto;
import jp.co.solnevan.mtl.happyballoon.dto.request.ApiRequestDto;
import jp.co.solnevan.mtl.happyballoon.dto.response.ApiResponseBitDto;
import jp.co.solnevan.mtl.happyballoon.dto.response.ApiResponseRoomListDto;
import jp.co.solnevan.mtl.happyballoon.dto.response.BitDto;
import jp.co.solnevan.mtl.happyballoon.dto.response.MemberDto;
import jp.co.solnevan.mtl.happyballoon.dto.response.ProfileDto;
import jp.co.solnevan.mtl.happyballoon.dto.response.RoomDto;
import jp.co.solnevan.mtl.happyballoon.task.ApiBitCreateRequestTask;
import jp.co.solnevan.mtl.happyballoon.task.ApiBitTweetRequestTask;
import jp.co.solnevan.mtl.happyballoon.task.ApiRoomListRequestTask;
import jp.co.solnevan.mtl.happyballoon.task.AsyncTaskCallback;
import jp.co.solnevan.mtl.happyballoon.util.UiUtil;
import jp.co.solnevan.mtl.happyballoon.widget.BitGallery;
import jp.co.solnevan.mtl.happyballoon.widget.BitView;
import jp.co.solnevan.mtl.happyballoon.widget.SymbolClient;
import jp.co.solnevan.mtl.happyballoon.widget.SymbolKeypad;
import jp.co.solnevan.mtl.happyballoon.widget.WebImageView;

public class MainActivity extends ContentsActivity implements AdapterView.OnItemClickListener, View.OnClickListener,
        AsyncTaskCallback, BitGallery.OnScrollListener {

    /**
     * Height of the keypad area in density-independent units. resetLayout scales it by the screen
     * density and subtracts it from the window height to size the input overlay.
     */
    public static final float KEYPAD_LAYOUT_HEIGHT = 330.0F;

    // ルーム追加画面のリクエストコード
    private static final int REQUEST_CODE_ADD_ROOM = 2;

    /**
     * Every button below routes to onClick, which identifies the pressed one by comparing the view
     * against these fields.
     */
    private Button btnSettings;
    private Button btnAddRoom;
    private Button btnReload;
    private Button btnTweet;
    private Button btnHelp;
    private Button btnOpenDictionary;
    private Button btnRemoveSymbol;
    private Button btnCancelInputBit;
    private Button btnSendInputBit;

    /**
     * Overlay holding the bit being composed. It swallows all touches, and resetLayout sets its
     * height.
     */
    private FrameLayout lyInputBit;
    private LinearLayout llKeypad;
    private LinearLayout lyHelp;
    private ListView lvRoom;
    /**
     * Item positions from these keypads index the default and option symbol lists of symbolClient.
     */
    private SymbolKeypad defKeypad;
    private SymbolKeypad optKeypad;
    /**
     * Holds the symbols being composed. getBitStr gives the text that is sent.
     */
    private BitView inputBitView;

    /**
     * Clicks on this footer arrive through onItemClick as the clicked view and open the add-room
     * screen.
     */
    private View vRoomListFooter;

    /**
     * アニメーション
     */
    private Animation animHelpShow;
    private Animation animHelpHide;
    private Animation animSlideOut;
    private Animation animSlideIn;
    private Animation animInputBitShow;
    private Animation animInputBitHide;

    /**
     * Passed to the keypad adapters. onKeypadClick reads symbols from symbolClient's lists by
     * position.
     */
    private ArrayList<SymbolDto> defSymbolList;
    private ArrayList<SymbolDto> optSymbolList;

    // ルームリスト
    private ArrayList<RoomDto> roomList = new ArrayList<RoomDto>();

    // ルームリストのアダプタ
    private RoomListAdapter roomAdapter;

    private SymbolClient symbolClient;

    /**
     * キーパッドの開閉状態
     */
    private KeypadState keypadState;

    /**
     * Position in roomList taken from the clicked gallery's tag. A SEND request uses it to pick
     * the room id.
     */
    private int selectedRoomIndex;

    /**
     * Set by showKeyPadForSend or showKeyPadForTweet each time the keypad is requested. It is read
     * when sending and again when the bit reply arrives.
     */
    private BitSendMode bitSendMode;

    /**
     * Returning true consumes every touch on the input overlay, so the room list underneath never
     * receives it.
     */
    private View.OnTouchListener toucheDetcter = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // 下のビューにタッチイベントを渡さない
            return true;
        }
    };

    /**
     * RUNNING covers both slide animations, OPENED follows the end of slide-in, and CLOSED follows
     * the end of slide-out. showKeyPad only acts when CLOSED, so a request made mid-animation or
     * while the keypad is open is ignored.
     */
    private enum KeypadState {
        RUNNING, OPENED, CLOSED;
    }

    private enum BitSendMode {
        SEND, TWEET;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        btnSettings = (Button) findViewById(R.id.bottom_navigation_settings_button);
        btnAddRoom = (Button) findViewById(R.id.bottom_navigation_add_button);
        btnReload = (Button) findViewById(R.id.bottom_navigation_reload_button);
        btnHelp = (Button) findViewById(R.id.bottom_navigation_help_button);
        btnTweet = (Button) findViewById(R.id.bottom_navigation_tweet_button);

        defKeypad = (SymbolKeypad) findViewById(R.id.main_keypad);
        optKeypad = (SymbolKeypad) findViewById(R.id.main_opttion_keypad);

        lvRoom = (ListView) findViewById(R.id.main_room_listview);
        llKeypad = (LinearLayout) findViewById(R.id.main_keypad_layout);

        btnRemoveSymbol = (Button) findViewById(R.id.main_keypad_remove_button);
        btnOpenDictionary = (Button) findViewById(R.id.main_keypad_book_button);

        lyInputBit = (FrameLayout) findViewById(R.id.main_bit_input_layout);
        // Looked up inside lyInputBit, so this is the bit view inside the input overlay.
        inputBitView = (BitView) lyInputBit.findViewById(R.id.bit_gallery_item_bitview);
        btnCancelInputBit = (Button) findViewById(R.id.cancel_bit_input_button);
        btnSendInputBit = (Button) findViewById(R.id.send_bit_input_button);
        lyHelp = (LinearLayout) findViewById(R.id.main_help_layout);
        ((LinearLayout) findViewById(R.id.bit_gallery_item_bitview_layout))
                .setBackgroundResource(R.drawable.img_bg_bitview_d);

        // オーナーのサムネイルを表示する
        final WebImageView ownerThumbnail = (WebImageView) findViewById(R.id.main_ownwer_webimageview);
        // The thumbnail is loaded only when an account is saved.
        if (savedAccountInfo != null) {
            ownerThumbnail.setImageUrl(savedAccountInfo.profile.image);
            ownerThumbnail.loadImage();
        }

        // アニメーション作成
        this.animSlideOut = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_bottom);
        this.animSlideIn = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_bottom);

        // These two listeners drive keypadState and chain the keypad animations to the input
        // overlay's animations.
        animSlideOut.setAnimationListener(slideOutListener);
        animSlideIn.setAnimationListener(slideInListener);

        llKeypad.setAnimation(animSlideIn);
        llKeypad.setAnimation(animSlideOut);

        this.animInputBitShow = AnimationUtils.loadAnimation(this, R.anim.alpha_show_up);
        this.animInputBitHide = AnimationUtils.loadAnimation(this, R.anim.alpha_close_down);

        animInputBitShow.setAnimationListener(inputShowUpListener);
        animInputBitHide.setAnimationListener(inputCloseDownListener);

        lyInputBit.setAnimation(animInputBitShow);
        lyInputBit.setAnimation(animInputBitHide);

        this.animHelpShow = AnimationUtils.loadAnimation(this, R.anim.alpha_show_up);
        this.animHelpHide = AnimationUtils.loadAnimation(this, R.anim.alpha_close_down);

        animHelpShow.setAnimationListener(helpShowListener);
        animHelpHide.setAnimationListener(helpHideListener);

        lyHelp.setAnimation(animHelpShow);
        lyHelp.setAnimation(animHelpHide);

        lyHelp.setOnTouchListener(helpTouchListener);

        // 下ナビゲーションバーの設定
        btnSettings.setOnClickListener(this);
        btnAddRoom.setOnClickListener(this);
        btnReload.setOnClickListener(this);
        btnHelp.setOnClickListener(this);
        btnTweet.setOnClickListener(this);

        // キーボードの設定
        btnRemoveSymbol.setOnClickListener(this);
        btnOpenDictionary.setOnClickListener(this);
        btnCancelInputBit.setOnClickListener(this);
        btnSendInputBit.setOnClickListener(this);

        inputBitView.setOnSymbolChangeListener(symbolChangeListener);

        // シンボルクライアントからキーパッドデータを取得
        symbolClient = SymbolClient.getInstance(this);
        // The adapters are built from these lists, so keypad positions line up with list indexes.
        defSymbolList = symbolClient.getDefaultSymbolList();
        KeypadAdapter defAdapter = new KeypadAdapter(this, 0, defSymbolList);
        defKeypad.setOnItemClickListener(this);
        defKeypad.setAdapter(defAdapter);

        optSymbolList = symbolClient.getOptionSymbolList();
        KeypadAdapter optAdapter = new KeypadAdapter(this, 0, optSymbolList);
        optKeypad.setOnItemClickListener(this);
        optKeypad.setAdapter(optAdapter);

        // Starting CLOSED lets the first showKeyPad call start the slide-in.
        keypadState = KeypadState.CLOSED;

        // ルームのアダプタを登録
        roomAdapter = new RoomListAdapter(this, 0, roomList);

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        vRoomListFooter = inflater.inflate(R.layout.room_list_footer, null);
        // The footer is added before setAdapter, as older ListView versions require.
        lvRoom.addFooterView(vRoomListFooter);

        // ルームリストのクリックイベントを登録
        lvRoom.setOnItemClickListener(this);
        lvRoom.setAdapter(roomAdapter);

        lyInputBit.setOnTouchListener(toucheDetcter);

        // Sizes the input overlay to the window height minus the keypad height.
        resetLayout();

        // ルームリスト取得
        if (savedAccountInfo != null) {
            // requestRoomList dereferences savedAccountInfo.token, so it is only called here when
            // an account is saved.
            requestRoomList();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Clears the posted message notification, keyed by this resource id, before reloading.
        // Unlike onCreate, no saved-account check is made here.
        nm.cancel(R.string.notification_id_c2dm_message);
        // 通知を消してデータをリロードする
        requestRoomList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Other codes, such as the 0 used for settings, fall through without action.
        switch (requestCode) {
            case REQUEST_CODE_ADD_ROOM:
                if (resultCode == RESULT_OK) {
                    requestRoomList();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by identity with the fields. Member thumbnails are matched by view
        // id because no field holds them.
        if (v.equals(btnSettings)) {
            // 設定画面表示
            onSettingsClick();
        } else if (v.equals(btnAddRoom)) {
            // ルーム追加画面表示
            onAddRoomClick();
        } else if (v.equals(btnReload)) {
            // リロード
            requestRoomList();
        } else if (v.equals(btnHelp)) {
            // ヘルプ表示
            showHelp();
        } else if (v.equals(btnOpenDictionary)) {
            // 辞書を表示
            showBook();
        } else if (v.equals(btnTweet)) {
            // つぶやき開始
            System.out.println("aaaaaaaaaaaaaa");
            showKeyPadForTweet();
        } else if (v.equals(btnRemoveSymbol)) {
            // シンボル削除
            onRemoveSymbolBtnClick();
        } else if (v.equals(btnCancelInputBit)) {
            // ビットキャンセル
            onBtnCancelInputBitClick();
        } else if (v.equals(btnSendInputBit)) {
            // ビット送信
            onBtnSendInputBitClick();
        } else if (v.getId() == R.id.member_thumbnail_view_item_thumbnail_layout) {
            // メンバーサムネイルクリック
            onMemberThumbnailClick(v);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Keypads are matched by identity, bit galleries by view id, and the list footer by the
        // clicked view itself.
        if (parent.equals(defKeypad)) {
            // デフォルトキーボードクリック
            onKeypadClick(position, SymbolClient.Keytype.DEFAULT);
        } else if (parent.equals(optKeypad)) {
            // オプションキーボードクリック
            onKeypadClick(position, SymbolClient.Keytype.OPTION);
        } else if (parent.getId() == R.id.room_list_item_bit_gallery) {
            // ギャラリービットをクリック
            onBitGalleryItemClick(parent, view);
        } else if (view.equals(vRoomListFooter)) {
            onAddRoomClick();
        }
    }

    @Override
    public void onFinishTask(Object result) {
        // A null result shows a loading error. Other results are dispatched by type, and a header
        // status other than 0 means the API reported an error.
        if (result == null) {
            showDataLodingErrorMsg();
        } else if (result instanceof ApiResponseRoomListDto) {
            final ApiResponseRoomListDto dto = (ApiResponseRoomListDto) result;
            if (dto.responseHeader.status != 0) {
                // APIエラーが発生した場合
                showErrorMsg(dto.responseHeader.errorDesc);
            } else {
                // ルームリストを更新
                roomList = dto.roomList;
                // Replaces the list with the server's, so later position lookups such as onScroll
                // and the send index refer to this new list.
                refreshRoomList();
            }
            // The dialog is dismissed whether the reply reports success or an error.
            dismissLoadingDialog();
        } else if (result instanceof ApiResponseBitDto) {
            // ビット送信後の処理
            final ApiResponseBitDto dto = (ApiResponseBitDto) result;
            if (dto.responseHeader.status != 0) {
                showErrorMsg(dto.responseHeader.errorDesc);
                dismissLoadingDialog();
            } else {
                // The dialog opened by the send stays up. requestRoomList shows it again, and the
                // room-list reply dismisses it.
                requestRoomList();

                if (bitSendMode.equals(BitSendMode.TWEET)) {
                    // トーストを表示
                    Toast.makeText(this, R.string.msg_tweet_complete, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onScroll(View gallery, MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {

        // The gallery's tag is its room position. It indexes roomList, so the adapter must keep
        // roomList's order.
        Integer position = (Integer) gallery.getTag(R.string.tag_id_bitgallery_room_position);
        RoomDto room = roomList.get(position);
        // 未読だったら既読にする
        if (room.isNew) {
            // History is written only while the room is unread, so only the first scroll of an
            // unread room touches the database.
            saveBitHistory(room);
            room.isNew = false;
        }
    }

    /**
     * 設定画面に遷移する
     */
    private void onSettingsClick() {
        // Code 0 gets no handling in onActivityResult.
        startActivityForResult(new Intent(this, SettingsActivity.class), 0);
    }

    /**
     * ルーム追加画面を開く
     */
    private void onAddRoomClick() {
        startActivityForResult(new Intent(this, AddRoomActivity.class), REQUEST_CODE_ADD_ROOM);
    }

    /**
     * つぶやきのためのキーパッドを表示する
     */
    private void showKeyPadForTweet() {
        bitSendMode = BitSendMode.TWEET;
        // キーパッド設定
        showKeyPad();
    }

    /**
     * 送信のためのキーパッドを表示する
     */
    private void showKeyPadForSend() {
        bitSendMode = BitSendMode.SEND;
        // キーパッド設定
        showKeyPad();
    }

    /**
     * Sets the keypad INVISIBLE before the slide-in so it is not drawn until slideInListener makes
     * it VISIBLE at the start of the animation.
     */
    private void showKeyPad() {
        System.out.println("bbbbbbbbbbb");
        if (keypadState == KeypadState.CLOSED) {
            // キーパッドが閉じていたらアニメーション開始
            System.out.println("ccccccccc");
            llKeypad.setVisibility(View.INVISIBLE);
            llKeypad.startAnimation(animSlideIn);
            System.out.println("ccccccccc2222");
        }
    }

    /**
     * ルームリストを取得する
     */
    private void requestRoomList() {

        // Shown before the async request. onFinishTask dismisses it once a room-list reply
        // arrives.
        showLoadingDialog();
        // リスエスト用のDtoを生成
        final ApiRequestDto params = new ApiRequestDto();
        params.token = savedAccountInfo.token;

        // 非同期通信の開始
        final ApiRoomListRequestTask task = new ApiRoomListRequestTask(this);
        // The task reports back through onFinishTask with an ApiResponseRoomListDto, or null on
        // failure.
        task.execute(params);
    }

    private void refreshRoomList() {

        // 履歴をもとに読む、読まないを分ける
        checkHistory();

        roomAdapter.clear();
        for (RoomDto room : roomList) {
            // A room with no bits gets one empty BitDto so its gallery still has an item to click
            // and reply to.
            if (room.bit.isEmpty()) {
                // BITを読めるようにダミーを入れる
                room.bit.add(new BitDto());
            } else {
                // bitの順番を反転させる
                room.bit = UiUtil.flipList(room.bit);
            }

            // Overwrites the owner's status on every room at each refresh, whatever the server
            // sent.
            room.owner.status = 1;
            roomAdapter.add(room);
        }
        roomAdapter.notifyDataSetChanged();
        // Scrolls back to the first room after each reload.
        lvRoom.setSelection(0);
    }

    /**
     * シンボル辞書を開く
     */
    private void showBook() {
        final String title = "えもじしょ";
        final String url = "http://app.example/mobile/dictionary/";
        // Opens the dictionary page with startWebView, which this class inherits.
        startWebView(url, title);
    }

    /**
     * ヘルプを表示する
     */
    private void showHelp() {
        // GONE means hidden, because helpHideListener sets GONE only when its fade ends. During a
        // fade-in the layout is already VISIBLE, so a second tap starts the hide.
        if (this.lyHelp.getVisibility() == View.GONE) {
            this.lyHelp.startAnimation(animHelpShow);
        } else {
            this.lyHelp.startAnimation(animHelpHide);
        }
    }

    /**
     * キーパッドのシンボルをクリックするメソッド
     * 
     * @param position
     * @param keyType
     */
    private void onKeypadClick(int position, SymbolClient.Keytype keyType) {

        // キータッチ音を再生
        UiUtil.playKeySound(this);

        // The position is an index into the same symbol client list the tapped keypad's adapter
        // was built from.
        SymbolDto symbol = null;
        if (keyType == SymbolClient.Keytype.DEFAULT) {
            symbol = symbolClient.getDefaultSymbolList().get(position);
        } else {
            symbol = symbolClient.getOptionSymbolList().get(position);
        }
        inputBitView.addSymbol(symbol);
        // Forces the bit view to remeasure after the new symbol is added.
        inputBitView.requestLayout();
    }

    /**
     * ビットの最後のシンボルを削除するメソッド
     */
    private void onRemoveSymbolBtnClick() {
        inputBitView.removeSymbol();
    }

    /**
     * ビットのインプットをキャンセルするメソッド
     */
    private void onBtnCancelInputBitClick() {
        inputBitView.removeAllSymbol();
        // The hide animation's end listener slides the keypad out, so cancel closes both the input
        // and the keypad.
        lyInputBit.startAnimation(animInputBitHide);
    }

    /**
     * インプットビットのシンボルが追加・削除された際に呼ばれるメソッド
     */
    private void onInputSymbolChange(int size) {
        // Size 0 hides the send button and size 1 or more shows it, so an empty bit cannot be
        // sent.
        btnSendInputBit.setVisibility(size == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * ビットインプットで送信ボタンが押された時に呼ばれるメソッド
     */
    private void onBtnSendInputBitClick() {
        // 送信音再生
        UiUtil.playSendSounc(this);

        // As with cancel, the end of this fade also slides the keypad out.
        lyInputBit.startAnimation(animInputBitHide);

        // ローディング表示
        showLoadingDialog();

        // SEND includes the selected room's id. TWEET sends only the token and text.
        if (bitSendMode.equals(BitSendMode.SEND)) {
            // 送信
            ApiRequestDto params = new ApiRequestDto();
            params.token = savedAccountInfo.token;
            params.room = roomList.get(selectedRoomIndex).id;
            // The text is read here, before removeAllSymbol clears the view at the end of this
            // method.
            params.text = inputBitView.getBitStr();

            // ビット作成リクエストを送信
            final ApiBitCreateRequestTask task = new ApiBitCreateRequestTask(this);
            task.execute(params);
        } else if (bitSendMode.equals(BitSendMode.TWEET)) {
            // つぶやき
            ApiRequestDto params = new ApiRequestDto();
            params.token = savedAccountInfo.token;
            params.text = inputBitView.getBitStr();

            // ビットつぶやきリクエストを送信
            final ApiBitTweetRequestTask task = new ApiBitTweetRequestTask(this);
            task.execute(params);
        }

        // Clearing after both branches have captured the text leaves an empty bit for the next
        // compose.
        inputBitView.removeAllSymbol();
    }

    /**
     * BitGalleryのアイテムがクリックされた際に呼び出されるメソッド
     */
    private void onBitGalleryItemClick(View parent, View view) {
        // 選択されたルームの位置を記憶する
        selectedRoomIndex = (Integer) parent.getTag(R.string.tag_id_bitgallery_room_position);
        // Scrolls the room list to the room whose gallery was clicked, then opens the keypad in
        // send mode.
        lvRoom.setSelection(selectedRoomIndex);
        showKeyPadForSend();
    }

    /**
     * メンバーのサムネイルをクリックした際のイベントメソッド。
     */
    private void onMemberThumbnailClick(View v) {
        // The thumbnail's tag carries its member. When the id matches the saved profile, the full
        // profile is passed under ProfileDto.PARAM_KEY. Otherwise the member is passed under
        // MemberDto.PARAM_KEY, so the extra's key tells the two cases apart.
        MemberDto member = (MemberDto) v.getTag();
        Intent intent = new Intent(this, ProfileActivity.class);
        if (member.id.equals(savedAccountInfo.profile.id)) {
            // 自分のユーザのプロフィール
            intent.putExtra(ProfileDto.PARAM_KEY, savedAccountInfo.profile);
        } else {
            // 相手のユーザ
            intent.putExtra(MemberDto.PARAM_KEY, member);
        }
        startActivity(intent);
    }

    /**
     * キーパッドが開くアニメーションリスナー
     */
    private final Animation.AnimationListener slideInListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
            System.out.println("ddddddddddd");
            llKeypad.setVisibility(View.VISIBLE);
            // RUNNING from the first frame blocks a second showKeyPad while the slide-in is under
            // way.
            keypadState = KeypadState.RUNNING;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            System.out.println("eeeeeeeee");
            keypadState = KeypadState.OPENED;
            // Only once the keypad is fully open does the input overlay fade in.
            lyInputBit.startAnimation(animInputBitShow);
        }
    };

    /**
     * キーパッドが閉じるアニメーションリスナー
     */
    private final Animation.AnimationListener slideOutListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
            keypadState = KeypadState.RUNNING;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // The keypad becomes GONE and CLOSED only after the slide-out ends, which lets the
            // next showKeyPad start.
            llKeypad.setVisibility(View.GONE);
            keypadState = KeypadState.CLOSED;
        }
    };

    /**
     * インプットビットが表示される際のリスナー
     */
    private final Animation.AnimationListener inputShowUpListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
            // Made visible at the start so the fade-in is drawn.
            lyInputBit.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }
    };

    /**
     * インプットが閉じる際のリスナー
     */
    private final Animation.AnimationListener inputCloseDownListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            lyInputBit.setVisibility(View.GONE);
            // After the input overlay is hidden, the keypad slides out. This closes the keypad
            // after both cancel and send.
            llKeypad.startAnimation(animSlideOut);
        }
    };

    /**
     * ヘルプを表示する際のイベントリスナー
     */
    private final Animation.AnimationListener helpShowListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
            // Made visible at the start so the fade-in is drawn. showHelp then sees VISIBLE and
            // hides on the next tap.
            lyHelp.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }
    };

    /**
     * ヘルプを閉じる際のイベントリスナー
     */
    private Animation.AnimationListener helpHideListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Set to GONE only at the end, so the fade-out stays visible until it finishes.
            lyHelp.setVisibility(View.GONE);
        }
    };

    /**
     * インプットビットのシンボルが変更された際に呼ばれるイベントリスナー
     */
    private final BitView.OnSymbolChangeListener symbolChangeListener = new BitView.OnSymbolChangeListener() {

        // Additions and removals both pass the new symbol count to onInputSymbolChange, which
        // toggles the send button.
        @Override
        public void onRemoveSymbol(View parent, int size) {
            onInputSymbolChange(size);
        }

        @Override
        public void onAddSymbol(View parent, int size) {
            onInputSymbolChange(size);
        }
    };

    /**
     * ヘルプ画面をタッチした際のイベントリスナー
     */
    private View.OnTouchListener helpTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only ACTION_DOWN starts the hide, so one touch gesture triggers it once. Returning
            // true consumes every event so nothing under the help layer reacts.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                lyHelp.startAnimation(animHelpHide);
            }
            return true;
        }
    };

    /**
     * 履歴を読んで未読のルームか既読かを判定し、roomList内のisNewを書き換える
     */
    private void checkHistory() {
        BitHistoryDao dao = new BitHistoryDao(this);
        // Loads every stored history row once, then reuses them for all rooms.
        ArrayList<BitHistoryDto> bitHistoryList = dao.finaAll();

        if (!roomList.isEmpty()) {
            // 履歴とルームリストを比較するループ
            for (final RoomDto room : roomList) {

                // Rooms with no bits are skipped and keep their isNew value as received.
                if (room.bit == null || room.bit.isEmpty()) {
                    // ビットがない場合は飛ばす
                    continue;
                } else {
                    final BitDto currentLatestBit = room.bit.get(0);
                    // Rooms whose newest bit has no owner, or was sent by this user, are skipped
                    // and never marked unread here.
                    if (currentLatestBit.owner == null
                            || currentLatestBit.owner.id.equals(savedAccountInfo.profile.id)) {
                        // 最新のビットの送信者が不明か自分自身の場合は飛ばす
                        continue;
                    } else {
                        // A room is unread unless a history row proves otherwise.
                        room.isNew = true;

                        // 履歴のループ
                        for (final BitHistoryDto bitHistory : bitHistoryList) {
                            // Only the first history row whose room id matches is used. The loop
                            // breaks after it, so any later duplicate rows for that room are
                            // ignored.
                            if (room.id.equals(bitHistory.roomId)) {
                                try {
                                    // Ids are compared as integers. With a latest bit of "12" and
                                    // a history bit of "10", 12 <= 10 is false and the room stays
                                    // unread, while a history bit of "12" marks it read. An id
                                    // that does not parse throws, is caught, and the room stays
                                    // unread.
                                    if (Integer.parseInt(currentLatestBit.id) <= Integer
                                            .parseInt(bitHistory.bitId)) {
                                        // 新規のビットではないのでisNewをfalseにしてループから抜ける
                                        room.isNew = false;
                                    }
                                } catch (Exception e) {

                                }
                                break;
                            } else {
                                continue;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * スクロールしたときに既読にする履歴
     *
     * @param room
     */
    private void saveBitHistory(RoomDto room) {
        BitHistoryDto dto = new BitHistoryDto();
        dto.roomId = room.id;
        // After refreshRoomList's reordering, the last element is the bit checkHistory treated as
        // the latest. For a room that had no bits, it is the empty placeholder.
        dto.bitId = room.bit.get(room.bit.size() - 1).id;

        BitHistoryDao dao = new BitHistoryDao(this);
        dao.save(dto);
    }

    /**
     * ビット入力レイアウトの高さを変更するメソッド
     */
    private void resetLayout() {
        final int windowHeight = UiUtil.getWindowHeight(this);
        final float scaleDencity = UiUtil.getScaleDensity(this);
        // With a 1280 px window and density 2.0, this gives 1280 - round(330 * 2.0) = 1280 - 660 =
        // 620 px for the input overlay.
        final int inputHeight = windowHeight - Math.round(KEYPAD_LAYOUT_HEIGHT * scaleDencity);

        // レイアウトパラメータの設定
        lyInputBit.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                inputHeight));
    }

}
