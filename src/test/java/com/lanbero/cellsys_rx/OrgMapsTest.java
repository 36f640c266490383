/*
 * Checks the admin organisation's maps, layers, map-layer links and icons, and how a layer turns
 * its data_api into map elements of one kind, chosen by its geometry type. A layer can be reached
 * by id or through a map's layer list, and the tests demand that both paths give the same
 * elements. names() reduces elements to kind-plus-name strings, so lists of mixed classes compare
 * as plain strings.
 */
package com.lanbero.cellsys_rx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.lanbero.cellsys_rx.core.CellsysIcon;
import com.lanbero.cellsys_rx.core.CellsysIconType;
import com.lanbero.cellsys_rx.core.CellsysLayer;
import com.lanbero.cellsys_rx.core.CellsysLine;
import com.lanbero.cellsys_rx.core.CellsysMap;
import com.lanbero.cellsys_rx.core.CellsysMapLayer;
import com.lanbero.cellsys_rx.core.CellsysMarker;
import com.lanbero.cellsys_rx.core.CellsysObj;
import com.lanbero.cellsys_rx.core.CellsysOrg;
import com.lanbero.cellsys_rx.core.CellsysPolygon;

import org.junit.Test;

import java.util.List;

import standin.StandIn;

/** Job 27: the organisation's maps, layers, the elements a layer's data_api gives, and icons. */
public class OrgMapsTest extends OrgJobsCase {

    @Test
    public void mapsLayersAndIconsOfTheOrg() {
        CellsysOrg org = adminOrg();
        // queryThematic2 returns the same maps wrapped in a QueryResult.
        assertEquals(List.of("救援专题图"), map(Rx.await(org.queryThematic()), CellsysMap::getName));
        assertEquals(List.of(1), map(Rx.await(org.queryThematic2()).data, CellsysMap::getId));
        CellsysMap rescue = Rx.await(org.queryMapById(1));
        assertEquals(13, rescue.getOptions().getZoom());
        assertEquals(List.of(1, 2, 3, 4), map(Rx.await(org.queryLayer()), CellsysLayer::getId));
        CellsysLayer supplies = Rx.await(org.queryLayerById(1));
        // data_api is an absolute URL under StandIn.baseUrl().
        assertEquals(StandIn.baseUrl() + "/api/rpc/view_org_fence_point", supplies.getData_api());
        assertEquals(List.of(1, 2, 3, 4), map(Rx.await(org.queryMapLayer()), CellsysMapLayer::getLayer_id));
        assertEquals(List.of(1, 2, 3, 4), map(Rx.await(org.queryMapLayer2()).data, CellsysMapLayer::getLayer_id));
        // Map 1's layer list holds three of the org's four layers.
        assertEquals(List.of("物资点", "巡逻线", "警戒区"), map(Rx.await(rescue.queryLayer()), CellsysMapLayer::getLayer_name));

        assertEquals(List.of("消防栓", "帐篷"), map(Rx.await(org.queryIcon()), CellsysIcon::getName));
        assertEquals(List.of("/resources/icon/tent.png"), map(Rx.await(org.queryIconById(2)), CellsysIcon::getPath));
        // An unknown icon id gives an empty list, not an error.
        assertTrue(Rx.await(org.queryIconById(9)).isEmpty());
        assertEquals(List.of("消防", "物资"), map(Rx.await(org.queryIconType()), CellsysIconType::getName));
    }

    @Test
    public void layersReadTheirElementsFromTheirDataApiByGeometryType() {
        CellsysOrg org = adminOrg();
        List<CellsysMapLayer> mapLayers = Rx.await(Rx.await(org.queryMapById(1)).queryLayer());
        // Layers 1 to 3 of map 1 line up with layer ids 1 to 3, so each index pairs a by-id layer
        // with its map-layer: layer 1 gives markers filtered by data_param, layer 2 a line and
        // layer 3 a polygon.
        for (int layer = 0; layer < 3; layer++) {
            List<String> fromLayer = names(Rx.await(Rx.await(org.queryLayerById(layer + 1)).queryMapElement()));
            assertEquals(fromLayer, names(Rx.await(mapLayers.get(layer).queryMapElement())));
            if (layer == 0) {
                assertTrue(fromLayer.contains("CellsysMarker 物资点") && !fromLayer.contains("CellsysMarker 集合点"));
            } else {
                assertEquals(List.of(layer == 1 ? "CellsysLine 北线巡逻" : "CellsysPolygon 东门警戒区"), fromLayer);
            }
        }
        // a geometry_type other than point, line or polygon
        assertEquals(3, Rx.errorCode(Rx.await(org.queryLayerById(4)).queryMapElement()));
        // Map 2's first layer fails the same way, with code 3 from queryMapElement.
        assertEquals(3, Rx.errorCode(Rx.await(Rx.await(org.queryMapById(2)).queryLayer()).get(0).queryMapElement()));
        // without data_param, a layer gives every element of its data_api
        CellsysLayer supplies = Rx.await(org.queryLayerById(1));
        // The cast picks the JSONObject overload of setData_param; null drops the filter, so the
        // marker list also includes 集合点.
        supplies.setData_param((JSONObject) null);
        mapLayers.get(0).setData_param((JSONObject) null);
        List<String> all = names(Rx.await(supplies.queryMapElement()));
        assertTrue(all.containsAll(List.of("CellsysMarker 物资点", "CellsysMarker 集合点")));
        assertEquals(all, names(Rx.await(mapLayers.get(0).queryMapElement())));
    }

    /** The element names, each prefixed by its kind. */
    private static List<String> names(List<? extends CellsysObj> elements) {
        // Any element that is neither a marker nor a line is cast to CellsysPolygon, so another
        // kind would throw ClassCastException.
        return map(elements, e -> e.getClass().getSimpleName() + " " + (e instanceof CellsysMarker ? ((CellsysMarker) e).getName()
                : e instanceof CellsysLine ? ((CellsysLine) e).getName() : ((CellsysPolygon) e).getName()));
    }
}
