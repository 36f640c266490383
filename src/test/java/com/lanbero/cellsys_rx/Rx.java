package com.lanbero.cellsys_rx;

import static org.junit.Assert.fail;

import com.lanbero.cellsys_rx.inner.exception.CellsysException;

import com.lanbero.cellsys_rx.util.edit.EditItem;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

/** Waits on the library's Observables the way a caller would. */
public final class Rx {
    private Rx() {
    }

    /** The first item; an error ends the test. */
    public static <T> T await(Observable<T> observable) {
        return observable.blockingFirst();
    }

    /** The id an insert answers (the first, for a batch insert). */
    public static int newId(Observable<EditItem> insert) {
        Object id = await(insert).getJsonObject().get("id");
        return ((Number) (id instanceof List ? ((List<?>) id).get(0) : id)).intValue();
    }

    /** The error the Observable ends with; fails when it emits instead. */
    public static Throwable error(Observable<?> observable) {
        try {
            fail("expected an error, got " + observable.blockingFirst());
            return null;
        } catch (RuntimeException e) {
            // blockingFirst wraps checked exceptions in a plain RuntimeException.
            return e.getClass() == RuntimeException.class && e.getCause() != null ? e.getCause() : e;
        }
    }

    /** The error code of the CellsysException the Observable ends with. */
    public static int errorCode(Observable<?> observable) {
        Throwable e = error(observable);
        if (!(e instanceof CellsysException)) {
            throw new AssertionError("expected a CellsysException", e);
        }
        return ((CellsysException) e).getCellsysErrorMsg().getCode();
    }
}
