/*
 * Describes one GraphQL query that takes no variables, and turns its response into immutable Java
 * value objects. A caller of the Query interface gets the query text, operation id and name from
 * the outer class, then calls responseFieldMapper to get a Data.Mapper. That mapper reads the
 * top-level list one element at a time and hands each element to
 * GetAllowedSubscriptionPlan.Mapper, which passes its nested objects to the Bt, DefaultAddon and
 * HostingThreshold mappers. Each value class pairs a $responseFields array with a Mapper that
 * reads that array by index. Its constructor rejects null for required references, and it caches
 * toString and hashCode after their first use.
 */
package com.bellazo.android;

import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Query;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.apollographql.apollo.api.internal.Utils;
import com.apollographql.apollo.internal.response.RealResponseReader;
import com.apollographql.apollo.api.ResponseField;

import java.util.Collections;
import java.util.List;


/**
 * Data is both the parsed type and the wrapped type of Query, so no conversion step sits between
 * mapping and the caller. An instance carries no per-request state, so two queries built by
 * Builder behave identically.
 */
public final class GetAllowedSubscriptionPlansQuery
        implements  Query<GetAllowedSubscriptionPlansQuery.Data, GetAllowedSubscriptionPlansQuery.Data, Operation.Variables> {

    /**
     * Returned unchanged by operationId. The code treats it as an opaque string and never derives
     * it from QUERY_DOCUMENT, so editing the document does not change this value.
     */
    public static final String OPERATION_ID =
            "b205f066b120967be3a611d60f8127aa8fab291c1e1d472e10df6f5cfd7c3a4a";

    /**
     * Every selection here needs a matching ResponseField entry in the class that maps it.
     * __typename is requested at each object level because each class maps it from index 0 and
     * passes it through Utils.checkNotNull.
     */
    public static final String QUERY_DOCUMENT = "query GetAllowedSubscriptionPlans {\n"
            + "  getAllowedSubscriptionPlans {\n"
            + "    __typename\n"
            + "    ads\n"
            + "    allowed\n"
            + "    billingCycleMonths\n"
            + "    bt {\n"
            + "      __typename\n"
            + "      di\n"
            + "      legacy\n"
            + "    }\n"
            + "    currency\n"
            + "    defaultAddons {\n"
            + "      __typename\n"
            + "      billingCycleMonths\n"
            + "      braintreeId\n"
            + "      currency\n"
            + "      price\n"
            + "    }\n"
            + "    downloadOrigin\n"
            + "    hostingThreshold {\n"
            + "      __typename\n"
            + "      percentageOfCapacity\n"
            + "      maxHostingThreshold\n"
            + "    }\n"
            + "    linking\n"
            + "    maxImagesCount\n"
            + "    maxSpace\n"
            + "    nsfwUpload\n"
            + "    planId\n"
            + "    price\n"
            + "    sharePrivate\n"
            + "    title\n"
            + "    trialPeriod\n"
            + "  }\n"
            + "}";

    /**
     * A single shared anonymous instance, so every query object returns the same OperationName
     * from name().
     */
    public static final OperationName OPERATION_NAME = new OperationName() {
        @Override
        public String name() {
            // Matches the operation name that follows the query keyword in QUERY_DOCUMENT.
            return "GetAllowedSubscriptionPlans";
        }
    };

    /**
     * QUERY_DOCUMENT declares no variables, so every instance shares this one value from Operation.
     */
    private final Operation.Variables variables = Operation.EMPTY_VARIABLES;

    @Override
    public String operationId() {
        return OPERATION_ID;
    }

    @Override
    public String queryDocument() {
        return QUERY_DOCUMENT;
    }

    @Override
    public Operation.Variables variables() {
        return variables;
    }

    /**
     * Each call returns a new Data.Mapper, and that mapper creates one
     * GetAllowedSubscriptionPlan.Mapper which it reuses for every list element it maps.
     */
    @Override
    public ResponseFieldMapper<Data> responseFieldMapper() {
        return new Data.Mapper();
    }

    /**
     * Since both type arguments are Data, the mapped object is returned as it is, with no copy or
     * wrapper.
     */
    @Override
    public Data wrapData(Data data) {
        return data;
    }

    @Override
    public OperationName name() {
        return OPERATION_NAME;
    }

    /**
     * The builder takes no settings because the query has no variables, so it exists only to give
     * the same creation call shape as queries that do have variables.
     */
    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        public GetAllowedSubscriptionPlansQuery build() {
            // Each call returns a new query object, and all such objects report the same id,
            // document, name and empty variables.
            return new GetAllowedSubscriptionPlansQuery();
        }
    }

    /**
     * Root of the parsed response. It holds the single required list read under the
     * getAllowedSubscriptionPlans key, and nothing else.
     */
    public static class Data implements Operation.Data {
        /**
         * A single entry at index 0 with the fourth argument false, marking the list itself as
         * non-null. Data.Mapper reads only this index.
         */
        public static final ResponseField[] $responseFields = {
                ResponseField.forList("getAllowedSubscriptionPlans", "getAllowedSubscriptionPlans", null, false, Collections.emptyList())
        };

        public final List<GetAllowedSubscriptionPlan> getAllowedSubscriptionPlans;

        /**
         * $toString, $hashCode and $hashCodeMemoized are caches filled on first use. Transient
         * keeps them out of Java serialization, and volatile makes a value written by one thread
         * visible to the others.
         */
        private transient volatile String $toString;

        private transient volatile int $hashCode;

        private transient volatile boolean $hashCodeMemoized;

        public Data(List<GetAllowedSubscriptionPlan> getAllowedSubscriptionPlans) {
            // A null list makes Utils.checkNotNull throw with the given message. An empty list is
            // accepted and gives a Data with no plans.
            this.getAllowedSubscriptionPlans = Utils.checkNotNull(getAllowedSubscriptionPlans, "getAllowedSubscriptionPlans == null");
        }

        public List<GetAllowedSubscriptionPlan> getAllowedSubscriptionPlans() {
            return getAllowedSubscriptionPlans;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
        }

        @Override
        public String toString() {
            // Built once from the list's own toString. All fields are final, so the cached text
            // stays accurate. Two threads calling at once may each build it, but they produce
            // equal strings.
            if ($toString == null) {
                $toString = "Data{"
                        + "getAllowedSubscriptionPlans=" + getAllowedSubscriptionPlans
                        + "}";
            }
            return $toString;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof Data) {
                Data that = (Data) o;
                // Uses List.equals, so two Data objects are equal only when their lists hold equal
                // plans in the same order.
                return this.getAllowedSubscriptionPlans.equals(that.getAllowedSubscriptionPlans);
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Starts at 1, multiplies by 1000003, then XORs in the list hash. For an empty list,
            // List.hashCode is 1, so the result is 1000003 ^ 1 = 1000002. A separate flag marks
            // the cache as filled, so a real hash of 0 is still cached and not recomputed.
            if (!$hashCodeMemoized) {
                int h = 1;
                h *= 1000003;
                h ^= getAllowedSubscriptionPlans.hashCode();
                $hashCode = h;
                // $hashCode is written before the flag. Both fields are volatile, so a thread that
                // sees the flag set also sees the stored hash.
                $hashCodeMemoized = true;
            }
            return $hashCode;
        }

        public static final class Mapper implements ResponseFieldMapper<Data> {
            /**
             * One child mapper serves every element of the list. It holds only final references to
             * its own child mappers, so reusing it keeps no state between elements.
             */
            public final GetAllowedSubscriptionPlan.Mapper getAllowedSubscriptionPlanFieldMapper = new GetAllowedSubscriptionPlan.Mapper();

            @Override
            public Data map(ResponseReader reader) {
                // Index 0 is the only entry in Data.$responseFields.
                final ResponseField responseField = $responseFields[0];
                // The list is read with a per-item callback. Each element comes from in.readObject on its
                // item reader.
                final List<GetAllowedSubscriptionPlan> getAllowedSubscriptionPlans = ((RealResponseReader) reader).readList(responseField, new ResponseReader.ListReader() {

                    @Override
                    public GetAllowedSubscriptionPlan read(ResponseReader.ListItemReader listItemReader) {
                        final ResponseReader.ListItemReader in = listItemReader;
                        // The lambda receives the reader for the current element and defers to the
                        // shared plan mapper, so each list element becomes one
                        // GetAllowedSubscriptionPlan.
                        ResponseReader.ObjectReader<GetAllowedSubscriptionPlan> objectReader = r -> getAllowedSubscriptionPlanFieldMapper.map(r);
                        return in.readObject(objectReader);
                    }
                });

                // If the reader yielded null for the list, this constructor call throws before any
                // Data is returned.
                return new Data(getAllowedSubscriptionPlans);
            }
        }
    }

    /**
     * One element of the top-level list, with eighteen values. Nested data is held as a required
     * Bt, a required list of DefaultAddon and an optional HostingThreshold.
     */
    public static class GetAllowedSubscriptionPlan {
        /**
         * The Mapper reads these entries by position, so indices 0 to 17 must stay in this order,
         * which follows the selection order in QUERY_DOCUMENT. The fourth argument is true only
         * for billingCycleMonths, hostingThreshold, maxImagesCount and maxSpace. Those are the
         * four fields held as nullable types. Every entry with false maps to a primitive or to a
         * reference passed through Utils.checkNotNull.
         */
        public static final ResponseField[] $responseFields = {
                ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
                ResponseField.forBoolean("ads", "ads", null, false, Collections.emptyList()),
                ResponseField.forBoolean("allowed", "allowed", null, false, Collections.emptyList()),
                ResponseField.forInt("billingCycleMonths", "billingCycleMonths", null, true, Collections.emptyList()),
                ResponseField.forObject("bt", "bt", null, false, Collections.emptyList()),
                ResponseField.forString("currency", "currency", null, false, Collections.emptyList()),
                ResponseField.forList("defaultAddons", "defaultAddons", null, false, Collections.emptyList()),
                ResponseField.forBoolean("downloadOrigin", "downloadOrigin", null, false, Collections.emptyList()),
                ResponseField.forObject("hostingThreshold", "hostingThreshold", null, true, Collections.emptyList()),
                ResponseField.forBoolean("linking", "linking", null, false, Collections.emptyList()),
                ResponseField.forInt("maxImagesCount", "maxImagesCount", null, true, Collections.emptyList()),
                ResponseField.forDouble("maxSpace", "maxSpace", null, true, Collections.emptyList()),
                ResponseField.forBoolean("nsfwUpload", "nsfwUpload", null, false, Collections.emptyList()),
                ResponseField.forString("planId", "planId", null, false, Collections.emptyList()),
                ResponseField.forDouble("price", "price", null, false, Collections.emptyList()),
                ResponseField.forBoolean("sharePrivate", "sharePrivate", null, false, Collections.emptyList()),
                ResponseField.forString("title", "title", null, false, Collections.emptyList()),
                ResponseField.forInt("trialPeriod", "trialPeriod", null, false, Collections.emptyList())
        };

        public final String __typename;

        public final boolean ads;

        public final boolean allowed;

        /**
         * Held as Integer rather than int so that an absent value stays null. equals and hashCode
         * test for null before using it.
         */
        public final Integer billingCycleMonths;

        public final Bt bt;

        public final String currency;

        public final List<DefaultAddon> defaultAddons;

        public final boolean downloadOrigin;

        /**
         * May be null, so callers must check it before reading percentageOfCapacity or
         * maxHostingThreshold.
         */
        public final HostingThreshold hostingThreshold;

        public final boolean linking;

        public final Integer maxImagesCount;

        /**
         * Boxed for the same reason as billingCycleMonths. Its equals uses Double.equals, so a NaN
         * value equals another NaN.
         */
        public final Double maxSpace;

        public final boolean nsfwUpload;

        public final String planId;

        /**
         * A primitive that is never null. equals compares its bit pattern, so NaN equals NaN while
         * 0.0 and -0.0 count as different.
         */
        public final double price;

        public final boolean sharePrivate;

        public final String title;

        public final int trialPeriod;

        /**
         * The same lazy caches as in Data, with the same flag-before-read rule for the hash.
         */
        private transient volatile String $toString;

        private transient volatile int $hashCode;

        private transient volatile boolean $hashCodeMemoized;

        /**
         * The six references whose entries have a false fourth argument go through Utils.checkNotNull with a
         * message naming the field. The four nullable fields are stored as given.
         */
        public GetAllowedSubscriptionPlan(String __typename, boolean ads, boolean allowed, Integer billingCycleMonths, Bt bt, String currency, List<DefaultAddon> defaultAddons, boolean downloadOrigin, HostingThreshold hostingThreshold, boolean linking, Integer maxImagesCount, Double maxSpace, boolean nsfwUpload, String planId, double price, boolean sharePrivate, String title, int trialPeriod) {
            this.__typename = Utils.checkNotNull(__typename, "__typename == null");
            this.ads = ads;
            this.allowed = allowed;
            this.billingCycleMonths = billingCycleMonths;
            this.bt = Utils.checkNotNull(bt, "bt == null");
            this.currency = Utils.checkNotNull(currency, "currency == null");
            this.defaultAddons = Utils.checkNotNull(defaultAddons, "defaultAddons == null");
            this.downloadOrigin = downloadOrigin;
            this.hostingThreshold = hostingThreshold;
            this.linking = linking;
            this.maxImagesCount = maxImagesCount;
            this.maxSpace = maxSpace;
            this.nsfwUpload = nsfwUpload;
            this.planId = Utils.checkNotNull(planId, "planId == null");
            this.price = price;
            this.sharePrivate = sharePrivate;
            this.title = Utils.checkNotNull(title, "title == null");
            this.trialPeriod = trialPeriod;
        }

        public String __typename() {
            return __typename;
        }

        public boolean ads() {
            return ads;
        }

        public boolean allowed() {
            return allowed;
        }

        public Integer billingCycleMonths() {
            return billingCycleMonths;
        }

        public Bt bt() {
            return bt;
        }

        public String currency() {
            return currency;
        }

        public List<DefaultAddon> defaultAddons() {
            return defaultAddons;
        }

        public boolean downloadOrigin() {
            return downloadOrigin;
        }

        /**
         * Returns null when the plan had no hosting threshold.
         */
        public HostingThreshold hostingThreshold() {
            return hostingThreshold;
        }

        public boolean linking() {
            return linking;
        }

        public Integer maxImagesCount() {
            return maxImagesCount;
        }

        public Double maxSpace() {
            return maxSpace;
        }

        public boolean nsfwUpload() {
            return nsfwUpload;
        }

        public String planId() {
            return planId;
        }

        public double price() {
            return price;
        }

        public boolean sharePrivate() {
            return sharePrivate;
        }

        public String title() {
            return title;
        }

        public int trialPeriod() {
            return trialPeriod;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
        }

        @Override
        public String toString() {
            if ($toString == null) {
                // Nested objects and the addon list print through their own toString, so the
                // cached text includes their output. Null nullable fields appear as the word null.
                $toString = "GetAllowedSubscriptionPlan{"
                        + "__typename=" + __typename + ", "
                        + "ads=" + ads + ", "
                        + "allowed=" + allowed + ", "
                        + "billingCycleMonths=" + billingCycleMonths + ", "
                        + "bt=" + bt + ", "
                        + "currency=" + currency + ", "
                        + "defaultAddons=" + defaultAddons + ", "
                        + "downloadOrigin=" + downloadOrigin + ", "
                        + "hostingThreshold=" + hostingThreshold + ", "
                        + "linking=" + linking + ", "
                        + "maxImagesCount=" + maxImagesCount + ", "
                        + "maxSpace=" + maxSpace + ", "
                        + "nsfwUpload=" + nsfwUpload + ", "
                        + "planId=" + planId + ", "
                        + "price=" + price + ", "
                        + "sharePrivate=" + sharePrivate + ", "
                        + "title=" + title + ", "
                        + "trialPeriod=" + trialPeriod
                        + "}";
            }
            return $toString;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof GetAllowedSubscriptionPlan) {
                GetAllowedSubscriptionPlan that = (GetAllowedSubscriptionPlan) o;
                // Compares fields in declaration order, and && stops at the first mismatch.
                // Required references call equals directly because the constructor already
                // rejected null, while the four nullable fields are checked for null first. price
                // uses doubleToLongBits so that equality agrees with the Double hash used in
                // hashCode.
                return this.__typename.equals(that.__typename)
                        && this.ads == that.ads
                        && this.allowed == that.allowed
                        && (this.billingCycleMonths == null ? that.billingCycleMonths == null : this.billingCycleMonths.equals(that.billingCycleMonths))
                        && this.bt.equals(that.bt)
                        && this.currency.equals(that.currency)
                        && this.defaultAddons.equals(that.defaultAddons)
                        && this.downloadOrigin == that.downloadOrigin
                        && (this.hostingThreshold == null ? that.hostingThreshold == null : this.hostingThreshold.equals(that.hostingThreshold))
                        && this.linking == that.linking
                        && (this.maxImagesCount == null ? that.maxImagesCount == null : this.maxImagesCount.equals(that.maxImagesCount))
                        && (this.maxSpace == null ? that.maxSpace == null : this.maxSpace.equals(that.maxSpace))
                        && this.nsfwUpload == that.nsfwUpload
                        && this.planId.equals(that.planId)
                        && Double.doubleToLongBits(this.price) == Double.doubleToLongBits(that.price)
                        && this.sharePrivate == that.sharePrivate
                        && this.title.equals(that.title)
                        && this.trialPeriod == that.trialPeriod;
            }
            return false;
        }

        @Override
        public int hashCode() {
            if (!$hashCodeMemoized) {
                // Uses the same scheme as Data across all eighteen fields in declaration order.
                // Each step multiplies by 1000003, wrapping on int overflow, and XORs in the next
                // field's hash. Booleans add 1231 for true and 1237 for false, the same values as
                // Boolean.hashCode. A null nullable field adds 0.
                int h = 1;
                h *= 1000003;
                h ^= __typename.hashCode();
                h *= 1000003;
                h ^= ads ? 1231 : 1237;
                h *= 1000003;
                h ^= allowed ? 1231 : 1237;
                h *= 1000003;
                h ^= (billingCycleMonths == null) ? 0 : billingCycleMonths.hashCode();
                h *= 1000003;
                h ^= bt.hashCode();
                h *= 1000003;
                h ^= currency.hashCode();
                h *= 1000003;
                h ^= defaultAddons.hashCode();
                h *= 1000003;
                h ^= downloadOrigin ? 1231 : 1237;
                h *= 1000003;
                h ^= (hostingThreshold == null) ? 0 : hostingThreshold.hashCode();
                h *= 1000003;
                h ^= linking ? 1231 : 1237;
                h *= 1000003;
                h ^= (maxImagesCount == null) ? 0 : maxImagesCount.hashCode();
                h *= 1000003;
                h ^= (maxSpace == null) ? 0 : maxSpace.hashCode();
                h *= 1000003;
                h ^= nsfwUpload ? 1231 : 1237;
                h *= 1000003;
                h ^= planId.hashCode();
                h *= 1000003;
                // Double.valueOf(price).hashCode XORs the high and low 32 bits of the value's bit
                // pattern. This matches the doubleToLongBits test in equals, so equal plans hash
                // alike.
                h ^= Double.valueOf(price).hashCode();
                h *= 1000003;
                h ^= sharePrivate ? 1231 : 1237;
                h *= 1000003;
                h ^= title.hashCode();
                h *= 1000003;
                // The int is XORed in as it stands, the same value Integer.hashCode would give.
                // For example, trialPeriod 0 leaves h unchanged after the final multiply.
                h ^= trialPeriod;
                $hashCode = h;
                // As in Data, the flag is set only after the hash is stored.
                $hashCodeMemoized = true;
            }
            return $hashCode;
        }

        public static final class Mapper implements ResponseFieldMapper<GetAllowedSubscriptionPlan> {
            /**
             * Child mappers are created once per plan mapper and reused for every plan it maps.
             */
            public final Bt.Mapper btFieldMapper = new Bt.Mapper();

            public final DefaultAddon.Mapper defaultAddonFieldMapper = new DefaultAddon.Mapper();

            public final HostingThreshold.Mapper hostingThresholdFieldMapper = new HostingThreshold.Mapper();

            @Override
                    public GetAllowedSubscriptionPlan map(ResponseReader responseReader) {
                // Each read below uses a fixed index into $responseFields. Inserting a field means
                // shifting every later index here and keeping the constructor arguments in the
                // same order. The cast accepts only readers of class RealResponseReader, and any other
                // ResponseReader throws ClassCastException.
                final RealResponseReader reader = (RealResponseReader) responseReader;
                // __typename comes first at index 0. If it is null, the constructor throws.
                final String __typename = reader.readString($responseFields[0]);
                // The reader returns boxed values, and assigning one to a primitive unboxes it, so
                // a null for any non-null boolean here throws NullPointerException at this line.
                final boolean ads = reader.readBoolean($responseFields[1]);
                final boolean allowed = reader.readBoolean($responseFields[2]);
                // Kept as Integer, so a null billingCycleMonths passes through unchanged. Its
                // entry is the nullable one at index 3.
                final Integer billingCycleMonths = reader.readInt($responseFields[3]);
                // readObject gives the nested object's reader to the callback, and the result is
                // cast back to Bt. If this yields null, the constructor's bt check rejects it.
                final Bt bt = (Bt) reader.readObject($responseFields[4], new ResponseReader.ObjectReader() {
                    @Override
                    public Object read(ResponseReader reader) {
                        return btFieldMapper.map(reader);
                    }
                });
                final String currency = reader.readString($responseFields[5]);
                // Each element is mapped by the shared defaultAddonFieldMapper. A null list fails
                // in the constructor, while an empty list is kept as is.
                final List<DefaultAddon> defaultAddons = reader.readList($responseFields[6], new ResponseReader.ListReader() {
                    @Override
                    public DefaultAddon read(ResponseReader.ListItemReader listItemReader) {
                        final ResponseReader.ListItemReader in = listItemReader;
                        ResponseReader.ObjectReader<DefaultAddon> objectReader = r -> defaultAddonFieldMapper.map(r);
                        return in.readObject(objectReader);
                    }
                });
                // Index 7 comes right after the list at 6, following the selection order in
                // QUERY_DOCUMENT.
                final boolean downloadOrigin = reader.readBoolean($responseFields[7]);
                // hostingThreshold is nullable throughout: its entry has a true fourth argument,
                // the constructor stores it without Utils.checkNotNull, and equals and hashCode handle null.
                final HostingThreshold hostingThreshold = (HostingThreshold) reader.readObject($responseFields[8], new ResponseReader.ObjectReader() {
                    @Override
                    public Object read(ResponseReader reader) {
                        return hostingThresholdFieldMapper.map(reader);
                    }
                });
                // The remaining reads continue one index at a time from 9 to 17, with no gaps.
                final boolean linking = reader.readBoolean($responseFields[9]);
                // The nullable Integer at 10 and the nullable Double at 11 keep null instead of
                // unboxing.
                final Integer maxImagesCount = reader.readInt($responseFields[10]);
                final Double maxSpace = reader.readDouble($responseFields[11]);
                final boolean nsfwUpload = reader.readBoolean($responseFields[12]);
                final String planId = reader.readString($responseFields[13]);
                // Unboxed into a double, so its non-null entry at 14 must hold a value or this
                // line throws.
                final double price = reader.readDouble($responseFields[14]);
                final boolean sharePrivate = reader.readBoolean($responseFields[15]);
                final String title = reader.readString($responseFields[16]);
                // trialPeriod at 17 is the last entry in the eighteen-item array. Adding a field
                // past it means adding an entry at 18 as well as a read here.
                final int trialPeriod = reader.readInt($responseFields[17]);
                // Arguments follow the constructor's parameter order, not the field names.
                // Swapping two values of the same type, such as ads and allowed, would still
                // compile and silently store wrong data.
                return new GetAllowedSubscriptionPlan(__typename, ads, allowed, billingCycleMonths,
                                                      bt, currency, defaultAddons, downloadOrigin, hostingThreshold, linking,
                                                      maxImagesCount, maxSpace, nsfwUpload, planId, price,
                                                      sharePrivate, title, trialPeriod);
            }
        }
    }

    /**
     * Three required strings, each passed through Utils.checkNotNull in the constructor and mapped in
     * $responseFields order.
     */
    public static class Bt {
        /**
         * Indices 0 to 2 follow the order of the bt selection in QUERY_DOCUMENT and match the
         * reads in Bt.Mapper. All three entries are non-null.
         */
        public static final ResponseField[] $responseFields = {
                ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
                ResponseField.forString("di", "di", null, false, Collections.emptyList()),
                ResponseField.forString("legacy", "legacy", null, false, Collections.emptyList())
        };

        public final String __typename;

        public final String di;

        public final String legacy;

        private transient volatile String $toString;

        private transient volatile int $hashCode;

        private transient volatile boolean $hashCodeMemoized;

        public Bt(String __typename, String di, String legacy) {
            this.__typename = Utils.checkNotNull(__typename, "__typename == null");
            this.di = Utils.checkNotNull(di, "di == null");
            this.legacy = Utils.checkNotNull(legacy, "legacy == null");
        }

        public String __typename() {
            return __typename;
        }

        public String di() {
            return di;
        }

        public String legacy() {
            return legacy;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
        }

        @Override
        public String toString() {
            if ($toString == null) {
                // All three parts are non-null strings, so the cached text never contains the word
                // null.
                $toString = "Bt{"
                        + "__typename=" + __typename + ", "
                        + "di=" + di + ", "
                        + "legacy=" + legacy
                        + "}";
            }
            return $toString;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof Bt) {
                Bt that = (Bt) o;
                // All three fields are required, so equals calls them directly without null
                // checks. The order of comparison does not change the result.
                return this.__typename.equals(that.__typename)
                        && this.di.equals(that.di)
                        && this.legacy.equals(that.legacy);
            }
            return false;
        }

        @Override
        public int hashCode() {
            if (!$hashCodeMemoized) {
                // Uses the same multiply-then-XOR scheme over the three strings in field order.
                // Swapping di and legacy usually changes the hash, because each multiply shifts
                // earlier contributions.
                int h = 1;
                h *= 1000003;
                h ^= __typename.hashCode();
                h *= 1000003;
                h ^= di.hashCode();
                h *= 1000003;
                h ^= legacy.hashCode();
                $hashCode = h;
                $hashCodeMemoized = true;
            }
            return $hashCode;
        }

        public static final class Mapper implements ResponseFieldMapper<Bt> {
            @Override
            public Bt map(ResponseReader responseReader) {
                // Uses the same cast as the plan mapper. It reads indices 0, 1 and 2 and leaves
                // null rejection to the constructor.
                final RealResponseReader reader = (RealResponseReader) responseReader;
                final String __typename = reader.readString($responseFields[0]);
                final String di = reader.readString($responseFields[1]);
                final String legacy = reader.readString($responseFields[2]);
                return new Bt(__typename, di, legacy);
            }
        }
    }

    /**
     * One entry of a plan's defaultAddons list, with five required values: three strings and two
     * primitives.
     */
    public static class DefaultAddon {
        /**
         * Unlike the plan's own billingCycleMonths, this entry is non-null and the value is held
         * as int.
         */
        public static final ResponseField[] $responseFields = {
                ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
                ResponseField.forInt("billingCycleMonths", "billingCycleMonths", null, false, Collections.emptyList()),
                ResponseField.forString("braintreeId", "braintreeId", null, false, Collections.emptyList()),
                ResponseField.forString("currency", "currency", null, false, Collections.emptyList()),
                ResponseField.forDouble("price", "price", null, false, Collections.emptyList())
        };

        public final String __typename;

        public final int billingCycleMonths;

        public final String braintreeId;

        public final String currency;

        public final double price;

        private transient volatile String $toString;

        private transient volatile int $hashCode;

        private transient volatile boolean $hashCodeMemoized;

        /**
         * The strings go through Utils.checkNotNull. billingCycleMonths and price are primitives,
         * and any value is accepted, including zero or negatives.
         */
        public DefaultAddon(String __typename, int billingCycleMonths, String braintreeId, String currency, double price) {
            this.__typename = Utils.checkNotNull(__typename, "__typename == null");
            this.billingCycleMonths = billingCycleMonths;
            this.braintreeId = Utils.checkNotNull(braintreeId, "braintreeId == null");
            this.currency = Utils.checkNotNull(currency, "currency == null");
            this.price = price;
        }

        public String __typename() {
            return __typename;
        }

        public int billingCycleMonths() {
            return billingCycleMonths;
        }

        public String braintreeId() {
            return braintreeId;
        }

        public String currency() {
            return currency;
        }

        public double price() {
            return price;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
        }

        @Override
        public String toString() {
            if ($toString == null) {
                // The text is built from final fields, so it is cached once and never rebuilt.
                $toString = "DefaultAddon{"
                        + "__typename=" + __typename + ", "
                        + "billingCycleMonths=" + billingCycleMonths + ", "
                        + "braintreeId=" + braintreeId + ", "
                        + "currency=" + currency + ", "
                        + "price=" + price
                        + "}";
            }
            return $toString;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof DefaultAddon) {
                DefaultAddon that = (DefaultAddon) o;
                // billingCycleMonths is compared with ==, and price by bit pattern, matching how
                // hashCode folds in each of them.
                return this.__typename.equals(that.__typename)
                        && this.billingCycleMonths == that.billingCycleMonths
                        && this.braintreeId.equals(that.braintreeId)
                        && this.currency.equals(that.currency)
                        && Double.doubleToLongBits(this.price) == Double.doubleToLongBits(that.price);
            }
            return false;
        }

        @Override
        public int hashCode() {
            if (!$hashCodeMemoized) {
                // Uses the same scheme over five fields. For billingCycleMonths the int itself is
                // XORed in, so a value of 12 flips exactly the bits of 12 in the running hash at
                // that step.
                int h = 1;
                h *= 1000003;
                h ^= __typename.hashCode();
                h *= 1000003;
                h ^= billingCycleMonths;
                h *= 1000003;
                h ^= braintreeId.hashCode();
                h *= 1000003;
                h ^= currency.hashCode();
                h *= 1000003;
                h ^= Double.valueOf(price).hashCode();
                $hashCode = h;
                $hashCodeMemoized = true;
            }
            return $hashCode;
        }

        public static final class Mapper implements ResponseFieldMapper<DefaultAddon> {
            @Override
            public DefaultAddon map(ResponseReader responseReader) {
                final RealResponseReader reader = (RealResponseReader) responseReader;
                final String __typename = reader.readString($responseFields[0]);
                // Unboxed into an int, so a null here throws even though the field shares its name
                // with the nullable one on the plan.
                final int billingCycleMonths = reader.readInt($responseFields[1]);
                final String braintreeId = reader.readString($responseFields[2]);
                final String currency = reader.readString($responseFields[3]);
                // price at index 4 is the last read, and the array has five entries.
                final double price = reader.readDouble($responseFields[4]);
                return new DefaultAddon(__typename, billingCycleMonths, braintreeId, currency, price);
            }
        }
    }

    /**
     * An optional nested object of a plan. When it is present, all three of its values are
     * required.
     */
    public static class HostingThreshold {
        /**
         * Each entry has false as its fourth argument, even though the plan's field holding this
         * object is nullable.
         */
        public static final ResponseField[] $responseFields = {
                ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
                ResponseField.forDouble("percentageOfCapacity", "percentageOfCapacity", null, false, Collections.emptyList()),
                ResponseField.forInt("maxHostingThreshold", "maxHostingThreshold", null, false, Collections.emptyList())
        };

        public final String __typename;

        public final double percentageOfCapacity;

        public final int maxHostingThreshold;

        private transient volatile String $toString;

        private transient volatile int $hashCode;

        private transient volatile boolean $hashCodeMemoized;

        /**
         * Only __typename is checked for null. The two numbers are primitives and accept any
         * value, including zero or negatives.
         */
        public HostingThreshold(String __typename, double percentageOfCapacity, int maxHostingThreshold) {
            this.__typename = Utils.checkNotNull(__typename, "__typename == null");
            this.percentageOfCapacity = percentageOfCapacity;
            this.maxHostingThreshold = maxHostingThreshold;
        }

        public String __typename() {
            return __typename;
        }

        public double percentageOfCapacity() {
            return percentageOfCapacity;
        }

        public int maxHostingThreshold() {
            return maxHostingThreshold;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
        }

        @Override
        public String toString() {
            if ($toString == null) {
                // percentageOfCapacity prints through Java's double-to-string rules, so 50 appears
                // as 50.0.
                $toString = "HostingThreshold{"
                        + "__typename=" + __typename + ", "
                        + "percentageOfCapacity=" + percentageOfCapacity + ", "
                        + "maxHostingThreshold=" + maxHostingThreshold
                        + "}";
            }
            return $toString;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o instanceof HostingThreshold) {
                HostingThreshold that = (HostingThreshold) o;
                // percentageOfCapacity is compared by bit pattern, in step with the Double hash in
                // hashCode, and maxHostingThreshold with ==.
                return this.__typename.equals(that.__typename)
                        && Double.doubleToLongBits(this.percentageOfCapacity) == Double.doubleToLongBits(that.percentageOfCapacity)
                        && this.maxHostingThreshold == that.maxHostingThreshold;
            }
            return false;
        }

        @Override
        public int hashCode() {
            if (!$hashCodeMemoized) {
                // The three fields are folded in declaration order. The double contributes the XOR
                // of its high and low 32 bits, and the int contributes its raw value.
                int h = 1;
                h *= 1000003;
                h ^= __typename.hashCode();
                h *= 1000003;
                h ^= Double.valueOf(percentageOfCapacity).hashCode();
                h *= 1000003;
                h ^= maxHostingThreshold;
                $hashCode = h;
                $hashCodeMemoized = true;
            }
            return $hashCode;
        }

        public static final class Mapper implements ResponseFieldMapper<HostingThreshold> {
            @Override
            public HostingThreshold map(ResponseReader responseReader) {
                // Reads indices 0 to 2 in order. A null number at 1 or 2 throws while unboxing,
                // before the constructor runs.
                final RealResponseReader reader = (RealResponseReader) responseReader;
                final String __typename = reader.readString($responseFields[0]);
                final double percentageOfCapacity = reader.readDouble($responseFields[1]);
                final int maxHostingThreshold = reader.readInt($responseFields[2]);
                return new HostingThreshold(__typename, percentageOfCapacity, maxHostingThreshold);
            }
        }
    }

}
