/*
 * Maps a CellsysType to its concrete subclass and constructs it from a result item, with one
 * overload per item kind. Each overload accepts its own set of types. Query results cover most
 * types, submit items cover only User and Account, and other items cover only Account. Any type an
 * overload does not list, and a null type, throw CellsysAnalysisException. The subclass
 * constructors called here are package-private, so code outside this package reaches them only
 * through this builder.
 */
package com.lanbero.cellsys_rx.core;

import com.lanbero.cellsys_rx.inner.exception.CellsysAnalysisException;
import com.lanbero.cellsys_rx.util.other.OtherItem;
import com.lanbero.cellsys_rx.util.query.QRItem;
import com.lanbero.cellsys_rx.util.submit.SubmitItem;

/**
 * Cellsys对象的构造器
 */
public class CellsysObjBuilder<T extends CellsysObj> {
    /**
     * The cast to T is unchecked and erased at runtime. For example, build(qrItem,
     * CellsysType.Member) on a builder typed for CellsysOrg returns a CellsysMember without error
     * here. The ClassCastException appears later, where the caller assigns or uses the result.
     */
    public T build(QRItem item, CellsysType cellsysType)
            throws CellsysAnalysisException {
        // A null type is rejected before the switch, giving the caller a CellsysAnalysisException
        // with its own message instead of a NullPointerException.
        if(cellsysType != null) {
            switch (cellsysType) {
                case Icon:
                    return (T) new CellsysIcon(item);
                case Org:
                    return (T) new CellsysOrg(item);
                case Map:
                    return (T) new CellsysMap(item);
                case Group:
                    return (T) new CellsysGroup(item);
                case Member:
                    // Calls the package-private CellsysMember constructor, which stores the item
                    // in CellsysObj and then copies every JSON field through init.
                    return (T) new CellsysMember(item);
                case Layer:
                    return (T) new CellsysLayer(item);
                case MapLayer:
                    return (T) new CellsysMapLayer(item);
                case Marker:
                    return (T) new CellsysMarker(item);
                case Line:
                    return (T) new CellsysLine(item);
                case Polygon:
                    return (T) new CellsysPolygon(item);
                case App:
                    return (T) new CellsysApp(item);
                case AppVerson:
                    return (T) new CellsysAppVerson(item);
                case Push:
                    return (T) new CellsysPush(item);
                case FenceEvnet:
                    return (T) new CellsysFenceEvent(item);
                case LineType:
                    return (T) new CellsysLineType(item);
                case MarkerType:
                    return (T) new CellsysMarkerType(item);
                case PolygonType:
                    return (T) new CellsysPolygonType(item);
                case OfflinePolygon:
                    return (T) new CellsysOfflinePolygon(item);
                case UserLocal:
                    return (T) new CellsysUserLocal(item);
                case Event:
                    return (T) new CellsysEvent(item);
                case IconType:
                    return (T) new CellsysIconType(item);
                case EventType:
                    return (T) new CellsysEventType(item);
                case ApplyOrgRecord:
                    return (T) new CellsysApplyOrgRecord(item);
                case Device:
                    return (T) new CellsysDevice(item);
                case DeviceType:
                    return (T) new CellsysDeviceType(item);
                case UserTrack:
                    return (T) new CellsysUserTrack(item);
                case OrgConfig:
                    return (T) new CellsysOrgConfig(item);
                case DeviceDetail:
                    return (T) new CellsysDeviceDetail(item);
                case DeviceTypeMonitor:
                    return (T) new CellsysDeviceTypeMonitor(item);
                case ThirdDateQuuery:
                    return (T) new ThirdDateType(item);
                case ThirdData:
                    return (T) new ThirdData(item);
                case Announcement:
                    return (T) new CellsysAnnounce(item);
                case DeviceList:
                    return (T) new GetDeviceListSuccessBean(item);
                // Reached by types that only another overload handles; for example, User or
                // Account passed with a QRItem end here.
                default:
                    throw new CellsysAnalysisException("未定义Cellsys类型");
            }
        } else {
            throw new CellsysAnalysisException("CellsysType is null");
        }
    }

    /**
     * Only User and Account can be built from a submit item; Account also appears in the OtherItem
     * overload, where the constructor taking that item kind is called.
     */
    public T build(SubmitItem item, CellsysType cellsysType)
            throws CellsysAnalysisException {
        if(cellsysType != null) {
            switch (cellsysType) {
                case User:
                    return (T) new CellsysUser(item);
                case Account:
                    return (T) new CellsysAccount(item);
                default:
                    throw new CellsysAnalysisException("未定义Cellsys类型");
            }
        } else {
            throw new CellsysAnalysisException("CellsysType is null");
        }
    }

    /**
     * Only Account is handled for this item kind; any other type, including User, throws.
     */
    public T build(OtherItem item, CellsysType cellsysType) throws CellsysAnalysisException {
        if(cellsysType!=null){
            switch (cellsysType){
                case Account:
                    return (T) new CellsysAccount(item);
                default:
                    throw new CellsysAnalysisException("未定义Cellsys类型");
            }
        }else{
            throw new CellsysAnalysisException("CellsysType is null");
        }
    }
}
