/*
 * Tests CircleLocationHelper.mergeLocations and CircleLocationCallback.onFailure. mergeLocations
 * combines a cached member list with a JSON object that maps member ids to "lat,lng" strings.
 * onFailure decides whether "MyCircleIds" is reset. The static helpers build cached members with
 * an avatar taken by index from avatarResIds, format a member's position as "lat,lng", and key the
 * merged list by id for the assertions.
 */
package app.circle.location;

import static com.obrafen.familytracker.application.TestAppApplication.await;
import static org.junit.Assert.assertEquals;

import app.model.MemberLocation;
import app.store.AppStore;
import app.ui.tracker.LocationTab;

import com.obrafen.familytracker.application.AppApplication;

import error.NetworkException;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CircleLocationHelperTest {

    /**
     * Every fixture member starts at 1.0,1.0, so a merged position that differs from it shows the
     * answered value was taken.
     */
    static MemberLocation member(String id, int avatar) {
        MemberLocation member = new MemberLocation();
        member.id = id;
        // The index selects an entry of CircleLocationHelper.avatarResIds, and the tests compare
        // imgPath against that same entry afterwards.
        member.imgPath = CircleLocationHelper.avatarResIds[avatar];
        member.latitude = "1.0";
        member.longitude = "1.0";
        return member;
    }

    static String at(MemberLocation member) {
        return member.latitude + "," + member.longitude;
    }

    /**
     * mergeLocations answers a raw List, so each element is cast. A repeated id would keep only
     * the last element with it.
     */
    static Map<String, MemberLocation> byId(List merged) {
        Map<String, MemberLocation> members = new HashMap<>();
        for (Object member : merged) {
            members.put(((MemberLocation) member).id, (MemberLocation) member);
        }
        return members;
    }

    @Test
    public void withAnEmptyCacheEveryAnsweredMemberComesInWithItsOwnAvatar() throws Exception {
        // An empty string and the text "null" both come back as 0.0,0.0, and every key in the
        // answer becomes a member.
        Map<String, MemberLocation> merged = byId(CircleLocationHelper.mergeLocations(new ArrayList(),
                new JSONObject().put("a", "10.0,20.0").put("b", "").put("c", "null")));
        assertEquals(Set.of("a", "b", "c"), merged.keySet());
        assertEquals("10.0,20.0", at(merged.get("a")));
        assertEquals("0.0,0.0", at(merged.get("b")));
        assertEquals("0.0,0.0", at(merged.get("c")));
        Set<Integer> avatars = new HashSet<>();
        for (MemberLocation member : merged.values()) {
            avatars.add(member.imgPath);
        }
        // Three distinct avatars among the three new members shows that each one was given a
        // different resource id.
        assertEquals(3, avatars.size());
    }

    @Test
    public void cachedMembersKeepTheirAvatarsAndTakeTheAnsweredPositions() throws Exception {
        // Cached "b" sits at 1.0,1.0, yet its empty answer leaves it at 0.0,0.0, so the answer
        // replaces even a cached position. "d" is not cached and is added.
        List cached = new ArrayList(List.of(member("a", 0), member("b", 5), member("c", 7)));
        Map<String, MemberLocation> merged = byId(CircleLocationHelper.mergeLocations(cached,
                new JSONObject().put("a", "10.0,20.0").put("b", "").put("c", "30.0,40.0").put("d", "50.0,60.0")));
        assertEquals(Set.of("a", "b", "c", "d"), merged.keySet());
        assertEquals(CircleLocationHelper.avatarResIds[0], merged.get("a").imgPath);
        assertEquals(CircleLocationHelper.avatarResIds[5], merged.get("b").imgPath);
        assertEquals(CircleLocationHelper.avatarResIds[7], merged.get("c").imgPath);
        assertEquals("10.0,20.0", at(merged.get("a")));
        assertEquals("0.0,0.0", at(merged.get("b")));
        assertEquals("30.0,40.0", at(merged.get("c")));
        assertEquals("50.0,60.0", at(merged.get("d")));
    }

    @Test
    public void aFailedUploadLeavesTheJoinedCircleOnlyWhenTheServerRefusesIt() throws Exception {
        // onFailure works with the app's stores, so the test first waits for the application to
        // finish initializing.
        await(() -> AppApplication.instance.isInitialized());
        AppStore.instance.put("MyCircleIds", "other-circle");
        // No answer: the connection was refused.
        new CircleLocationCallback().onFailure(null, new NetworkException(new ConnectException()), null);
        assertEquals("other-circle", AppStore.instance.get("MyCircleIds", null));
        // The server's refusal, as the reply parser makes it from {"code":"3",...}.
        new CircleLocationCallback().onFailure(null, new NetworkException("3", "not a member"), null);
        assertEquals(AppStore.instance.userStore.circleId, AppStore.instance.get("MyCircleIds", null));
    }
}
