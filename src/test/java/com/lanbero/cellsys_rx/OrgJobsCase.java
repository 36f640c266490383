package com.lanbero.cellsys_rx;

import com.lanbero.cellsys_rx.core.CellsysOrg;

import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

/** Helpers of the organisation job tests: seeded rows are stamped at T0 plus whole minutes. */
abstract class OrgJobsCase extends StandInCase {

    static final long T0 = 1700000000000L;
    static final long MINUTE = 60000L;

    /** The admin's organisation (org 1). */
    CellsysOrg adminOrg() {
        return login("admin").getCellsysOrg();
    }

    static <T, R> List<R> map(List<? extends T> list, Function<T, R> f) {
        return list.stream().map(f).collect(Collectors.toList());
    }
}
