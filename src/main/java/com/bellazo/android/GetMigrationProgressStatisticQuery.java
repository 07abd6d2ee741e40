/*
 * Describes one GraphQL query that takes no variables and returns a single migration-progress
 * object with a type name, two image counts and a status. The Apollo runtime asks the query for
 * its name, operation id and document text, then calls responseFieldMapper() to turn the reply
 * into a Data instance. Data.Mapper reads the one top-level object and hands its nested reader to
 * GetMigrationProgressStatistic.Mapper, which reads the four scalar fields in array order. Both
 * result classes are immutable and cache their toString and hashCode values after first use.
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
import com.bellazo.android.type.UserMigrationStatus;

import java.util.Collections;


public final class GetMigrationProgressStatisticQuery implements Query<GetMigrationProgressStatisticQuery.Data, GetMigrationProgressStatisticQuery.Data, Operation.Variables> {
    /**
     * Returned by operationId(); nothing in this class derives it from QUERY_DOCUMENT, so editing
     * one does not change the other.
     */
    public static final String OPERATION_ID = "612204df8e224d5c48c8fc5dd0a2331b948488c9b2ef2c2fa18d28b21550a902";
    /**
     * The selected fields must match GetMigrationProgressStatistic.$responseFields, since the
     * mappers read only the names declared there; __typename is requested so the constructor's
     * non-null check can pass.
     */
    public static final String QUERY_DOCUMENT = "query GetMigrationProgressStatistic {\n  getMigrationProgressStatistic {\n    __typename\n    totalImagesCount\n    processedImagesCount\n    status\n  }\n}";
    public static final OperationName OPERATION_NAME = new OperationName() {
        @Override
        public String name() {
            return "GetMigrationProgressStatistic";
        }
    };
    /**
     * The query declares no variables, so every instance shares the single Operation.EMPTY_VARIABLES value.
     */
    private final Operation.Variables variables = Operation.EMPTY_VARIABLES;

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public OperationName name() {
        return OPERATION_NAME;
    }

    @Override
    public String operationId() {
        return OPERATION_ID;
    }

    @Override
    public String queryDocument() {
        return QUERY_DOCUMENT;
    }

    @Override
    public Data wrapData(Data data) {
        return data;
    }

    @Override
    public Operation.Variables variables() {
        return this.variables;
    }

    @Override
    public ResponseFieldMapper<Data> responseFieldMapper() {
        return new Data.Mapper();
    }

    public static final class Builder {

        public GetMigrationProgressStatisticQuery build() {
            return new GetMigrationProgressStatisticQuery();
        }
    }

    public static class Data implements Operation.Data {
        /**
         * Single entry for the optional top-level object; Data.Mapper reads index 0, so the order
         * of this array is part of parsing.
         */
        public static final ResponseField[] $responseFields = {ResponseField.forObject("getMigrationProgressStatistic", "getMigrationProgressStatistic", null, true, Collections.emptyList())};
        public final GetMigrationProgressStatistic getMigrationProgressStatistic;
        /**
         * $hashCode and $hashCodeMemoized cache hashCode(); the flag is written after the value
         * and both are volatile, so a thread that sees the flag set also sees the stored value.
         * Two threads may both compute it, which yields the same number because the field is
         * final.
         */
        private transient volatile int $hashCode;
        private transient volatile boolean $hashCodeMemoized;
        /**
         * Filled by toString() on first call and stays valid because the only field is final.
         */
        private transient volatile String $toString;

        public Data(GetMigrationProgressStatistic getMigrationProgressStatistic) {
            this.getMigrationProgressStatistic = getMigrationProgressStatistic;
        }

        public GetMigrationProgressStatistic getMigrationProgressStatistic() {
            return this.getMigrationProgressStatistic;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
        }

        @Override
        public String toString() {
            if (this.$toString == null) {
                StringBuilder sb = new StringBuilder();
                sb.append("Data{getMigrationProgressStatistic=");
                sb.append(this.getMigrationProgressStatistic);
                sb.append("}");
                this.$toString = sb.toString();
            }
            return this.$toString;
        }

        /**
         * Two Data objects are equal when both statistics are null or they are equal by
         * GetMigrationProgressStatistic.equals.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (obj instanceof Data) {
                Data data = (Data) obj;
                GetMigrationProgressStatistic statistic = this.getMigrationProgressStatistic;
                GetMigrationProgressStatistic otherStatistic = data.getMigrationProgressStatistic;
                if (statistic == null) {
                    if (otherStatistic == null) {
                        return true;
                    }
                } else if (statistic.equals(otherStatistic)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public int hashCode() {
            if (!this.$hashCodeMemoized) {
                // Example: with a null statistic the result is 1000003 ^ 0 = 1000003; otherwise
                // the statistic's hash is mixed in by XOR.
                int i = 1000003;
                GetMigrationProgressStatistic statistic = this.getMigrationProgressStatistic;
                this.$hashCode = i ^ (statistic == null ? 0 : statistic.hashCode());
                this.$hashCodeMemoized = true;
            }
            return this.$hashCode;
        }

        public static final class Mapper implements ResponseFieldMapper<Data> {
            public final GetMigrationProgressStatistic.Mapper getMigrationProgressStatisticFieldMapper = new GetMigrationProgressStatistic.Mapper();

            @Override
            public Data map(ResponseReader responseReader) {
                // The cast requires the runtime's RealResponseReader; any other ResponseReader
                // implementation makes map throw ClassCastException. readObject passes the nested
                // object's reader to the callback, which delegates to the field mapper held by
                // this instance.
                return new Data((GetMigrationProgressStatistic) ((RealResponseReader) responseReader).readObject(Data.$responseFields[0], new ResponseReader.ObjectReader() {
                    @Override
                    public Object read(ResponseReader reader) {
                        return Mapper.this.getMigrationProgressStatisticFieldMapper.map(reader);
                    }
                }));
            }
        }
    }

    public static class GetMigrationProgressStatistic {
        /**
         * Mapper.map relies on this index order: 0 __typename (required), 1 totalImagesCount, 2
         * processedImagesCount, 3 status, the last three optional. status is read as a plain
         * string and converted to the enum afterwards.
         */
        public static final ResponseField[] $responseFields = {ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()), ResponseField.forInt("totalImagesCount", "totalImagesCount", null, true, Collections.emptyList()), ResponseField.forInt("processedImagesCount", "processedImagesCount", null, true, Collections.emptyList()), ResponseField.forString("status", "status", null, true, Collections.emptyList())};
        public final String __typename;
        private transient volatile int $hashCode;
        private transient volatile boolean $hashCodeMemoized;
        private transient volatile String $toString;
        public final Integer processedImagesCount;
        public final UserMigrationStatus status;
        public final Integer totalImagesCount;

        public GetMigrationProgressStatistic(String __typename, Integer totalImagesCount, Integer processedImagesCount, UserMigrationStatus status) {
            // __typename is the only required field; a reply without it fails here instead of
            // producing an object whose equals and hashCode would dereference null.
            Utils.checkNotNull(__typename, "__typename == null");
            this.__typename = __typename;
            this.totalImagesCount = totalImagesCount;
            this.processedImagesCount = processedImagesCount;
            this.status = status;
        }

        public String __typename() {
            return this.__typename;
        }

        public Integer totalImagesCount() {
            return this.totalImagesCount;
        }

        public Integer processedImagesCount() {
            return this.processedImagesCount;
        }

        public UserMigrationStatus status() {
            return this.status;
        }

        public ResponseFieldMarshaller marshaller() {
            return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
        }

        @Override
        public String toString() {
            if (this.$toString == null) {
                StringBuilder sb = new StringBuilder();
                sb.append("GetMigrationProgressStatistic{__typename=");
                sb.append(this.__typename);
                sb.append(", totalImagesCount=");
                sb.append(this.totalImagesCount);
                sb.append(", processedImagesCount=");
                sb.append(this.processedImagesCount);
                sb.append(", status=");
                sb.append(this.status);
                sb.append("}");
                this.$toString = sb.toString();
            }
            return this.$toString;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (obj instanceof GetMigrationProgressStatistic) {
                GetMigrationProgressStatistic other = (GetMigrationProgressStatistic) obj;
                // __typename is compared without a null guard because the constructor guarantees
                // it is set; each optional field counts as equal when both sides are null.
                return this.__typename.equals(other.__typename)
                        && (this.totalImagesCount == null ? other.totalImagesCount == null : this.totalImagesCount.equals(other.totalImagesCount))
                        && (this.processedImagesCount == null ? other.processedImagesCount == null : this.processedImagesCount.equals(other.processedImagesCount))
                        && (this.status == null ? other.status == null : this.status.equals(other.status));
            }
            return false;
        }

        @Override
        public int hashCode() {
            if (!this.$hashCodeMemoized) {
                // Each step XORs in one field's hash and then multiplies by 1000003, in the order
                // typename, total, processed, status, with int overflow wrapping; a null field
                // contributes 0. For example a totalImagesCount of 5 XORs 5 into the running
                // value, since Integer.hashCode returns the int itself.
                int withTypename = (this.__typename.hashCode() ^ 1000003) * 1000003;
                int processedHash = 0;
                int withTotal = (withTypename ^ (this.totalImagesCount == null ? 0 : this.totalImagesCount.hashCode())) * 1000003;
                if (this.processedImagesCount != null) {
                    processedHash = this.processedImagesCount.hashCode();
                }
                int withProcessed = (withTotal ^ processedHash) * 1000003;
                UserMigrationStatus userMigrationStatus = this.status;
                this.$hashCode = withProcessed ^ (userMigrationStatus == null ? 0 : userMigrationStatus.hashCode());
                this.$hashCodeMemoized = true;
            }
            return this.$hashCode;
        }

        public static final class Mapper implements ResponseFieldMapper<GetMigrationProgressStatistic> {
            @Override
            public GetMigrationProgressStatistic map(ResponseReader responseReader) {
                RealResponseReader reader = (RealResponseReader) responseReader;
                String __typename = reader.readString($responseFields[0]);
                Integer totalImagesCount = reader.readInt($responseFields[1]);
                Integer processedImagesCount = reader.readInt($responseFields[2]);
                String statusStr = reader.readString($responseFields[3]);
                // A missing status stays null instead of being passed to
                // UserMigrationStatus.safeValueOf; absent counts also stay null, so unboxing them
                // without a check throws NullPointerException.
                return new GetMigrationProgressStatistic(__typename, totalImagesCount, processedImagesCount, statusStr != null ? UserMigrationStatus.safeValueOf(statusStr) : null);
            }
        }
    }
}
