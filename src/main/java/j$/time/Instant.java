/*
 * An immutable point on a timeline, held as a whole-second count b_3 plus a sub-second count c.
 * The factories y and z pass through v, which range-checks the seconds and reuses a_4 for zero.
 * compareTo and t order by b_3 then c, and equals and hashCode use both fields. The field reads h
 * and l map ChronoField ordinals 0, 2 and 4 to c at three scales, and other fields and queries are
 * handed to the field, the query or a.
 */
package j$.time;

import j$.time.temporal.ChronoField;
import j$.time.temporal.ChronoUnit;
import j$.time.temporal.TemporalField;
import j$.time.temporal.TemporalQuery;
import j$.time.temporal.UnsupportedTemporalTypeException;
import j$.time.temporal.ValueRange;
import j$.time.temporal.k_2;

import java.io.Serializable;

public final class Instant implements k_2, Comparable, Serializable {
    /**
     * v returns this shared object whenever both arguments are zero.
     */
    public static final Instant a_4 = new Instant(0, 0);

    // Builds the smallest and largest supported instants; the results are not kept
    static {
        z(-31557014167219200L, 0L);
        z(31556889864403199L, 999999999L);
    }

    /**
     * Set from the constructor's epochSecond argument, while c holds its nanos argument; neither
     * changes afterwards.
     */
    private final long b_3;
    private final int c;

    @Override
    public int compareTo(Object obj) {
        Instant o = (Instant) obj;
        int cmp = Long.compare(this.b_3, o.b_3);
        if (cmp != 0) {
            return cmp;
        }
        // Ties on b_3 are broken by the difference in c.
        return this.c - o.c;
    }

    @Override
    public int h(TemporalField field) {
        if (field instanceof ChronoField) {
            int ordinal = ((ChronoField) field).ordinal();
            if (ordinal == 0) {
                return this.c;
            }
            if (ordinal == 2) {
                return this.c / 1000;
            }
            if (ordinal == 4) {
                return this.c / 1000000;
            }
            if (ordinal == 28) {
                ChronoField.INSTANT_SECONDS.w(this.b_3);
            }
            throw new UnsupportedTemporalTypeException("Unsupported field: " + field);
        }
        return a.j(this, field).a(field.l(this), field);
    }

    private Instant(long epochSecond, int nanos) {
        this.b_3 = epochSecond;
        this.c = nanos;
    }

    private static Instant v(long seconds, int nanoOfSecond) {
        // The OR is zero only when both parts are zero, which returns the shared a_4.
        if ((seconds | ((long) nanoOfSecond)) == 0) {
            return a_4;
        }
        // Only the seconds are bounds-checked here; the nanosecond part is taken as given.
        if (seconds < -31557014167219200L || seconds > 31556889864403199L) {
            throw new DateTimeException("Instant exceeds minimum or maximum instant");
        }
        return new Instant(seconds, nanoOfSecond);
    }

    public static Instant y(long epochMilli) {
        return v(a.C(epochMilli, 1000L), ((int) a.B(epochMilli, 1000L)) * 1000000);
    }

    public static Instant z(long epochSecond, long nanoAdjustment) {
        return v(a.A(epochSecond, a.C(nanoAdjustment, 1000000000L)), (int) a.B(nanoAdjustment, 1000000000L));
    }

    public long w() {
        return this.b_3;
    }

    public int x() {
        return this.c;
    }

    public long A() {
        long secs;
        long seconds = this.b_3;
        int mos;
        // For negative seconds with a non-zero c, the count uses seconds + 1 and a millisecond
        // part shifted down by 1000: c = 500000000 gives mos = 500 - 1000 = -500.
        if (seconds < 0 && this.c > 0) {
            secs = a.D(1 + seconds, 1000L);
            mos = (this.c / 1000000) - 1000;
        } else {
            secs = a.D(seconds, 1000L);
            mos = this.c / 1000000;
        }
        return a.A(secs, mos);
    }

    @Override
    public boolean d(TemporalField field) {
        // Fields other than ChronoField answer for themselves, and null gives false; among
        // ChronoFields, only the four listed are supported.
        if (!(field instanceof ChronoField)) {
            return field != null && field.n(this);
        }
        if (field == ChronoField.INSTANT_SECONDS || field == ChronoField.NANO_OF_SECOND || field == ChronoField.MICRO_OF_SECOND || field == ChronoField.MILLI_OF_SECOND) {
            return true;
        }
        return false;
    }

    @Override
    public boolean equals(Object otherInstant) {
        if (this == otherInstant) {
            return true;
        }
        if (!(otherInstant instanceof Instant)) {
            return false;
        }
        Instant other = (Instant) otherInstant;
        if (this.b_3 == other.b_3 && this.c == other.c) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        long seconds = this.b_3;
        // Folds the high and low 32 bits of b_3 together with XOR and adds c times 51.
        return (this.c * 51) + ((int) (seconds ^ (seconds >>> 32)));
    }

    @Override
    public ValueRange j(TemporalField field) {
        return a.j(this, field);
    }

    @Override
    public long l(TemporalField field) {
        int i;
        // Unlike h, ordinal 28 returns the seconds count b_3 in full as a long.
        if (!(field instanceof ChronoField)) {
            return field.l(this);
        }
        int ordinal = ((ChronoField) field).ordinal();
        if (ordinal == 0) {
            i = this.c;
        } else if (ordinal == 2) {
            i = this.c / 1000;
        } else if (ordinal == 4) {
            i = this.c / 1000000;
        } else if (ordinal == 28) {
            return this.b_3;
        } else {
            throw new UnsupportedTemporalTypeException("Unsupported field: " + field);
        }
        return (long) i;
    }

    @Override
    public Object n(TemporalQuery query) {
        int ignored = j$.time.temporal.m_2.a;
        // The query equal to j$.time.temporal.e.a is answered with ChronoUnit.NANOS, six others
        // with null, and anything else by the query itself.
        if (query == j$.time.temporal.e.a) {
            return ChronoUnit.NANOS;
        }
        if (query == j$.time.temporal.b.a || query == j$.time.temporal.d.a || query == j$.time.temporal.g.a
                || query == j$.time.temporal.c_2.a || query == j$.time.temporal.a.a || query == j$.time.temporal.f.a) {
            return null;
        }
        return query.a(this);
    }

    /**
     * Same ordering as compareTo, without the cast from Object.
     */
    public int t(Instant instant) {
        int cmp = Long.compare(this.b_3, instant.b_3);
        if (cmp != 0) {
            return cmp;
        }
        return this.c - instant.c;
    }

    @Override
    public String toString() {
        return j$.time.format.b.a.a(this);
    }
}
