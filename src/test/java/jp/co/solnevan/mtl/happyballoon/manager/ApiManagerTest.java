package jp.co.solnevan.mtl.happyballoon.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.solnevan.mtl.happyballoon.TestSupport;
import jp.co.solnevan.mtl.happyballoon.config.GlobalConstants;
import jp.co.solnevan.mtl.happyballoon.dto.request.ApiRequestDto;

@RunWith(RobolectricTestRunner.class)
public class ApiManagerTest {

    @Test
    public void givesNullWhenNothingListens() throws Exception {
        String apiUrl = TestSupport.stub().apiUrl();
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty(GlobalConstants.API_URL_PROPERTY, "http://127.0.0.1:" + closedPort + "/api/");
        try {
            assertNull(ApiManager.getRoomList(new ApiRequestDto()));
            assertNull(ApiManager.registC2dm(new ApiRequestDto()));
        } finally {
            System.setProperty(GlobalConstants.API_URL_PROPERTY, apiUrl);
        }
    }

    @Test
    public void requestWithoutPagingSurvivesParcel() {
        ApiRequestDto params = new ApiRequestDto();
        params.token = "t";
        params.members.add("2");
        Parcel parcel = Parcel.obtain();
        params.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ApiRequestDto copy = ApiRequestDto.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertNull(copy.count);
        assertEquals(params.toQueryString(), copy.toQueryString());
    }
}
