/*
 * Checks the organisation queries as the signed-in admin sees them: one member's track over a time
 * window, the basic configuration with its map options and banners, the announcements, and the
 * third-party data types. The API address of the first type is then fed to a plain QueryTask,
 * because third-party data is read through that task rather than a method of the organisation.
 * Every query is awaited for its first emission, so any error ends the test.
 */
package com.lanbero.cellsys_rx;

import static org.junit.Assert.assertEquals;

import com.lanbero.cellsys_rx.core.CellsysAnnounce;
import com.lanbero.cellsys_rx.core.CellsysOrg;
import com.lanbero.cellsys_rx.core.CellsysOrgConfig;
import com.lanbero.cellsys_rx.core.CellsysUserTrack;
import com.lanbero.cellsys_rx.core.ThirdData;
import com.lanbero.cellsys_rx.core.ThirdDateType;
import com.lanbero.cellsys_rx.util.query.Query;
import com.lanbero.cellsys_rx.util.query.QueryTask;
import com.lanbero.cellsys_rx.util.query.QueryType;

import org.junit.Test;

import java.util.List;

/** Jobs 29 and 30 (its queries): member tracks, the organisation's settings, notices and third-party data. */
public class OrgSettingsTest extends OrgJobsCase {

    @Test
    public void memberTrackIsThatMembersPointsWithBothBoundsIncluded() {
        // The window runs from T0 to T0 + 2 minutes, and the next line expects points at both
        // ends, so both bounds are inclusive: three points at T0, T0 + MINUTE and T0 + 2 * MINUTE.
        List<CellsysUserTrack> track = Rx.await(adminOrg().queryMemberTrack(3, T0, T0 + 2 * MINUTE));
        assertEquals(List.of(T0, T0 + MINUTE, T0 + 2 * MINUTE), map(track, CellsysUserTrack::getDatetime));
        // All three points carry user id 3, the member asked for.
        assertEquals(List.of(3, 3, 3), map(track, CellsysUserTrack::getUser_id));
    }

    @Test
    public void settingsNoticesAndThirdPartyDataOfTheSignedInUsersOrg() {
        CellsysOrg org = adminOrg();
        CellsysOrgConfig config = Rx.await(org.queryOrgBasicConfig());
        assertEquals("示例救援队", config.getName());
        assertEquals(12, config.getOptions().getMapOptions().getView().getZoom());
        assertEquals("冬季训练", config.getOptions().getBannersList().get(0).getTitle());
        assertEquals(List.of("集合通知", "装备检查"), map(Rx.await(org.queryAnnounce()), CellsysAnnounce::getTitle));

        List<ThirdDateType> types = Rx.await(org.queryThirdDateType(1, 2));
        assertEquals(List.of("水文站数据"), map(types, ThirdDateType::getName));
        // The URL is set on the shared QueryType.ThirdData before the task is built. The empty
        // Query then adds no conditions of its own.
        QueryType.ThirdData.setUrl(types.get(0).getApi());
        List<ThirdData> data = Rx.await(new QueryTask<ThirdData>(QueryType.ThirdData).execute(new Query.Builder().build()));
        assertEquals(List.of("水位", "现场照片"), map(data, ThirdData::getAliName));
        assertEquals("3.2 m", data.get(0).getStrValue());
        assertEquals(List.of("/resources/third/1.jpg", "/resources/third/2.jpg"), data.get(1).getImagePath());

        // A different account's organisation answers with a different name, so the configuration
        // follows whoever is signed in.
        assertEquals("另一支队伍", Rx.await(login("other").getCellsysOrg().queryOrgBasicConfig()).getName());
    }
}
