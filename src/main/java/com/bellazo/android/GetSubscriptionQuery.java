/*
 * Describes one GraphQL query that takes no arguments, and turns its response into a tree of
 * immutable value objects for the Apollo client. The client reads the query text, name and id from
 * the query object. It then calls responseFieldMapper() and passes the response reader to
 * Data.Mapper, which descends through GetSubscription.Mapper into the PendingSubscription, Plan
 * and ThresholdDetails mappers, and from Plan into Addon, Bt and HostingThreshold. Each mapper
 * reads fields by position from its class's $responseFields array, so that array, the mapper's
 * read order and the selection set in QUERY_DOCUMENT must stay aligned. Every value class rejects
 * missing required references in its constructor and caches toString and hashCode on first use.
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
import com.bellazo.android.type.BillingAccount;
import com.bellazo.android.type.ModalNotificationType;
import com.bellazo.android.type.UserSubscriptionStatus;

import java.util.Collections;
import java.util.List;


/**
 * The data type and the wrapped result type are both Data, which is why wrapData can return its
 * argument as is. The variables type is the base Operation.Variables because the document declares
 * no variables.
 */
public final class GetSubscriptionQuery implements Query<GetSubscriptionQuery.Data, GetSubscriptionQuery.Data, Operation.Variables> {
  /**
   * Opaque identifier that operationId() hands to the client. It is a plain constant kept beside
   * QUERY_DOCUMENT and is not computed from that text anywhere here.
   */
  public static final String OPERATION_ID = "2d9d1f561ab20f6939a83e296fd1cdf75bbc1d3ada25f5a40cdf91df658de414";

  /**
   * Text sent to the server. Each selection has a matching entry, in the same order, in the
   * $responseFields array of the class that receives it. Adding or removing a selection therefore
   * means changing that array, the class fields, the constructor, equals, hashCode, toString and
   * the Mapper together. Every object selection asks for __typename because every value class
   * below requires a non-null __typename.
   */
  public static final String QUERY_DOCUMENT = "query GetSubscription {\n"
      + "  getSubscription {\n"
      + "    __typename\n"
      + "    account\n"
      + "    expDate\n"
      + "    isTrial\n"
      + "    notifications\n"
      + "    pendingSubscription {\n"
      + "      __typename\n"
      + "      planId\n"
      + "      startDate\n"
      + "    }\n"
      + "    plan {\n"
      + "      __typename\n"
      + "      addons {\n"
      + "        __typename\n"
      + "        billingCycleMonths\n"
      + "        braintreeId\n"
      + "        currency\n"
      + "        price\n"
      + "        title\n"
      + "      }\n"
      + "      ads\n"
      + "      allowed\n"
      + "      billingCycleMonths\n"
      + "      bt {\n"
      + "        __typename\n"
      + "        di\n"
      + "        legacy\n"
      + "      }\n"
      + "      currency\n"
      + "      downloadOrigin\n"
      + "      hostingThreshold {\n"
      + "        __typename\n"
      + "        maxHostingThreshold\n"
      + "      }\n"
      + "      maxImagesCount\n"
      + "      maxSpace\n"
      + "      nsfwUpload\n"
      + "      planId\n"
      + "      price\n"
      + "      sharePrivate\n"
      + "      title\n"
      + "      trialPeriod\n"
      + "    }\n"
      + "    recurring\n"
      + "    subscriptionStatus\n"
      + "    thresholdDetails {\n"
      + "      __typename\n"
      + "      maxSpace\n"
      + "      usedSpace\n"
      + "    }\n"
      + "    totalImagesCount\n"
      + "    totalUserUsedSpace\n"
      + "    trialExpDate\n"
      + "  }\n"
      + "}";

  /**
   * One shared instance serves every name() call. Its value is the operation name written after
   * "query" in QUERY_DOCUMENT.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    public String name() {
      return "GetSubscription";
    }
  };

  /**
   * Always the library's empty variables object, because the query declares none; variables()
   * returns this same instance on every call.
   */
  private final Operation.Variables variables = Operation.EMPTY_VARIABLES;

  /**
   * Creates a new Data.Mapper on each call. That mapper is the entry point that builds the whole
   * Data tree from the response reader.
   */
  public ResponseFieldMapper<GetSubscriptionQuery.Data> responseFieldMapper() {
    return new GetSubscriptionQuery.Data.Mapper();
  }

  public Operation.Variables variables() {
    return variables;
  }

  public OperationName name() {
    return OPERATION_NAME;
  }

  public String operationId() {
    return OPERATION_ID;
  }

  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  /**
   * Returns the same object because the data type and the result type are one class, so nothing
   * needs wrapping.
   */
  public GetSubscriptionQuery.Data wrapData(GetSubscriptionQuery.Data data) {
    return data;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Has no setters because the query takes no variables. Every query that build() creates holds
   * only the constant empty variables, so all of them behave the same.
   */
  public static final class Builder {
    public Builder() {
    }

    public GetSubscriptionQuery build() {
      return new GetSubscriptionQuery();
    }
  }

  /**
   * Value object for the optional pendingSubscription selection. The object itself may be absent,
   * but once present all three strings are required, so a missing planId or startDate fails in the
   * constructor.
   */
  public static class PendingSubscription {
    /**
     * Mapper reads these by index: 0 is __typename, 1 is planId, 2 is startDate. The fourth
     * argument, false, marks each one as non-optional.
     */
    public static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null,
        false, Collections.emptyList()),
      ResponseField.forString("planId", "planId", null, false, Collections.emptyList()),
      ResponseField.forString("startDate", "startDate", null, false, Collections.emptyList())
    };

    public final String __typename;

    public final String planId;

    public final String startDate;

    /**
     * Cached result of toString(). Transient keeps it out of serialized state, and volatile makes
     * a value written by one thread visible to readers on other threads.
     */
    private transient volatile String $toString;

    /**
     * Cached hash, valid only once $hashCodeMemoized is true. The flag is written after this
     * field, and both are volatile, so a thread that sees the flag as true also sees the stored
     * hash.
     */
    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Checks each argument in turn and stops at the first null with the matching message. As a
     * result, the fields that equals and hashCode dereference are never null.
     */
    public PendingSubscription(String __typename, String planId, String startDate) {
      Utils.checkNotNull(__typename, "__typename == null");
      this.__typename = __typename;
      Utils.checkNotNull(planId, "planId == null");
      this.planId = planId;
      Utils.checkNotNull(startDate, "startDate == null");
      this.startDate = startDate;
    }

    public String __typename() {
      return this.__typename;
    }

    public String planId() {
      return this.planId;
    }

    public String startDate() {
      return this.startDate;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
    }

    @Override
    public String toString() {
      // Built once from final fields, so the cached text never goes stale. If two threads race
      // here, each builds equal text and either copy may remain.
      if ($toString == null) {
        $toString = "PendingSubscription{"
          + "__typename=" + __typename + ", "
          + "planId=" + planId + ", "
          + "startDate=" + startDate
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      // An instanceof check rather than a class comparison, so instances of a subclass can compare
      // equal to this one. The fields are compared without null guards because the constructor
      // already rejects nulls.
      if (o instanceof PendingSubscription) {
        PendingSubscription that = (PendingSubscription) o;
        return this.__typename.equals(that.__typename)
          && this.planId.equals(that.planId)
          && this.startDate.equals(that.startDate);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Folds each field into h by multiplying by 1000003 and then xoring. For example, h starts
      // at 1 and becomes 1000003; if __typename were "A" (hash 65), the xor gives 999938. Later
      // multiplications overflow and wrap within int range, which does not matter because only
      // agreement with equals counts. If two threads race, both compute the same number from the
      // final fields.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.__typename.hashCode();
        h *= 1000003;
        h ^= this.planId.hashCode();
        h *= 1000003;
        h ^= this.startDate.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reads the three strings in array order. A null from the reader for any of them is rejected
     * by the constructor, not here.
     */
    public static final class Mapper implements ResponseFieldMapper<PendingSubscription> {
      public PendingSubscription map(ResponseReader responseReader) {
        // The cast fixes the concrete reader type. Any other ResponseReader implementation passed in fails
        // here with ClassCastException.
        final RealResponseReader reader = (RealResponseReader) responseReader;
        final String __typename = reader.readString($responseFields[0]);
        final String planId = reader.readString($responseFields[1]);
        final String startDate = reader.readString($responseFields[2]);
        return new PendingSubscription(__typename, planId, startDate);
      }
    }
  }

  /**
   * Root of the parsed response. Its single required field holds the getSubscription object, so a
   * Data instance always has a subscription.
   */
  public static class Data implements Operation.Data {
    /**
     * The single descriptor is non-optional; Mapper reads it at index 0.
     */
    public static final ResponseField[] $responseFields = {
      ResponseField.forObject("getSubscription", "getSubscription", null, false,
        Collections.emptyList())
    };

    public final GetSubscription getSubscription;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Null is rejected here, which is why equals and hashCode call getSubscription directly
     * without a null check.
     */
    public Data(GetSubscription getSubscription) {
      Utils.checkNotNull(getSubscription, "getSubscription == null");
      this.getSubscription = getSubscription;
    }

    public GetSubscription getSubscription() {
      return this.getSubscription;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "getSubscription=" + getSubscription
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
        // Equality comes down entirely to GetSubscription.equals, so two Data objects are equal
        // exactly when their subscription trees are.
        return this.getSubscription.equals(that.getSubscription);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        // With only one field, the result is 1000003 xor the subscription's hash, and that
        // subscription hash is itself cached.
        h ^= this.getSubscription.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * GetSubscription.Mapper keeps only its nested mappers and no per-call state, so this one
       * instance is reused for every map call.
       */
      public final GetSubscription.Mapper getSubscriptionFieldMapper = new GetSubscription.Mapper();

      public Data map(ResponseReader responseReader) {
        final RealResponseReader reader = (RealResponseReader) responseReader;
        // readObject hands the callback a reader positioned on the nested object. The callback
        // returns Object, hence the cast. If readObject yields null, the Data constructor rejects
        // it.
        final GetSubscription getSubscription = (GetSubscription) reader.readObject($responseFields[0], new ResponseReader.ObjectReader() {
          public Object read(ResponseReader reader) {
            return getSubscriptionFieldMapper.map(reader);
          }
        });
        return new Data(getSubscription);
      }
    }
  }

  /**
   * Optional object under plan. Its count is a primitive int, so it has no absent state of its
   * own; only the whole object can be missing.
   */
  public static class HostingThreshold {
    public static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null,
        false, Collections.emptyList()),
      ResponseField.forInt("maxHostingThreshold", "maxHostingThreshold", null, false,
        Collections.emptyList())
    };

    public final String __typename;

    public final int maxHostingThreshold;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Only __typename needs a null check; the primitive cannot be null.
     */
    public HostingThreshold(String __typename, int maxHostingThreshold) {
      Utils.checkNotNull(__typename, "__typename == null");
      this.__typename = __typename;
      this.maxHostingThreshold = maxHostingThreshold;
    }

    public String __typename() {
      return this.__typename;
    }

    public int maxHostingThreshold() {
      return this.maxHostingThreshold;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "HostingThreshold{"
          + "__typename=" + __typename + ", "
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
        // The int is compared with ==, and __typename with String.equals.
        return this.__typename.equals(that.__typename)
          && this.maxHostingThreshold == that.maxHostingThreshold;
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.__typename.hashCode();
        h *= 1000003;
        // The int is xored in directly, the same value Integer.hashCode would give.
        h ^= this.maxHostingThreshold;
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<HostingThreshold> {
      public HostingThreshold map(ResponseReader responseReader) {
        final RealResponseReader reader = (RealResponseReader) responseReader;
        final String __typename = reader.readString($responseFields[0]);
        // The value is stored in a primitive int, so it cannot carry null into the object.
        final int maxHostingThreshold = reader.readInt($responseFields[1]);
        return new HostingThreshold(__typename, maxHostingThreshold);
      }
    }
  }

  /**
   * Optional object under getSubscription. maxSpace is optional and boxed so it can be null;
   * usedSpace is required and primitive.
   */
  public static class ThresholdDetails {
    public static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null,
        false, Collections.emptyList()),
      ResponseField.forDouble("maxSpace", "maxSpace", null, true,
        Collections.emptyList()),
      ResponseField.forDouble("usedSpace", "usedSpace", null, false,
        Collections.emptyList())
    };

    public final String __typename;

    /**
     * Null when the response leaves maxSpace out, because descriptor index 1 is marked optional.
     */
    public final Double maxSpace;

    public final double usedSpace;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Only __typename is checked; maxSpace may legitimately be null.
     */
    public ThresholdDetails(String __typename, Double maxSpace, double usedSpace) {
      Utils.checkNotNull(__typename, "__typename == null");
      this.__typename = __typename;
      this.maxSpace = maxSpace;
      this.usedSpace = usedSpace;
    }

    public String __typename() {
      return this.__typename;
    }

    public Double maxSpace() {
      return this.maxSpace;
    }

    public double usedSpace() {
      return this.usedSpace;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "ThresholdDetails{"
          + "__typename=" + __typename + ", "
          + "maxSpace=" + maxSpace + ", "
          + "usedSpace=" + usedSpace
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof ThresholdDetails) {
        ThresholdDetails that = (ThresholdDetails) o;
        // Double.equals on maxSpace and doubleToLongBits on usedSpace follow the same rule: NaN
        // equals NaN, and 0.0 differs from -0.0. This matches the Double-based hash terms below,
        // so equal objects always hash alike.
        return this.__typename.equals(that.__typename)
          && (this.maxSpace == null ? that.maxSpace == null : this.maxSpace.equals(that.maxSpace))
          && Double.doubleToLongBits(this.usedSpace) == Double.doubleToLongBits(that.usedSpace);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.__typename.hashCode();
        h *= 1000003;
        // A missing maxSpace contributes 0, so null and present values usually produce different
        // hashes.
        h ^= (maxSpace == null) ? 0 : this.maxSpace.hashCode();
        h *= 1000003;
        h ^= Double.valueOf(this.usedSpace).hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<ThresholdDetails> {
      public ThresholdDetails map(ResponseReader responseReader) {
        final RealResponseReader reader = (RealResponseReader) responseReader;
        final String __typename = reader.readString($responseFields[0]);
        // Kept boxed so an absent value stays null; the next read is stored as a primitive because
        // usedSpace is required.
        final Double maxSpace = reader.readDouble($responseFields[1]);
        final double usedSpace = reader.readDouble($responseFields[2]);
        return new ThresholdDetails(__typename, maxSpace, usedSpace);
      }
    }
  }

  /**
   * One element of the plan's addons list. Every field is required, so each element must carry all
   * six values.
   */
  public static class Addon {
    public static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null,
        false, Collections.emptyList()),
      ResponseField.forInt("billingCycleMonths", "billingCycleMonths", null, false,
        Collections.emptyList()),
      ResponseField.forString("braintreeId", "braintreeId", null, false,
        Collections.emptyList()),
      ResponseField.forString("currency", "currency", null, false,
        Collections.emptyList()),
      ResponseField.forDouble("price", "price", null, false,
        Collections.emptyList()),
      ResponseField.forString("title", "title", null, false, Collections.emptyList())
    };

    public final String __typename;

    public final int billingCycleMonths;

    public final String braintreeId;

    public final String currency;

    public final double price;

    public final String title;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * The four string arguments are checked in order; the int and double arguments are primitives
     * and need no check.
     */
    public Addon(String __typename, int billingCycleMonths, String braintreeId, String currency,
                 double price, String title) {
      Utils.checkNotNull(__typename, "__typename == null");
      this.__typename = __typename;
      this.billingCycleMonths = billingCycleMonths;
      Utils.checkNotNull(braintreeId, "braintreeId == null");
      this.braintreeId = braintreeId;
      Utils.checkNotNull(currency, "currency == null");
      this.currency = currency;
      this.price = price;
      Utils.checkNotNull(title, "title == null");
      this.title = title;
    }

    public String __typename() {
      return this.__typename;
    }

    public int billingCycleMonths() {
      return this.billingCycleMonths;
    }

    public String braintreeId() {
      return this.braintreeId;
    }

    public String currency() {
      return this.currency;
    }

    public double price() {
      return this.price;
    }

    public String title() {
      return this.title;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Addon{"
          + "__typename=" + __typename + ", "
          + "billingCycleMonths=" + billingCycleMonths + ", "
          + "braintreeId=" + braintreeId + ", "
          + "currency=" + currency + ", "
          + "price=" + price + ", "
          + "title=" + title
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Addon) {
        Addon that = (Addon) o;
        // price is compared through doubleToLongBits, so for example 0.0 and -0.0 count as
        // different prices, in line with the Double hash used below.
        return this.__typename.equals(that.__typename)
          && this.billingCycleMonths == that.billingCycleMonths
          && this.braintreeId.equals(that.braintreeId)
          && this.currency.equals(that.currency)
          && Double.doubleToLongBits(this.price) == Double.doubleToLongBits(that.price)
          && this.title.equals(that.title);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.__typename.hashCode();
        h *= 1000003;
        h ^= this.billingCycleMonths;
        h *= 1000003;
        h ^= this.braintreeId.hashCode();
        h *= 1000003;
        h ^= this.currency.hashCode();
        h *= 1000003;
        // Double.valueOf(price).hashCode() is derived from the same bit pattern that equals
        // compares, which keeps equals and hashCode consistent.
        h ^= Double.valueOf(this.price).hashCode();
        h *= 1000003;
        h ^= this.title.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Addon> {
      /**
       * Reads six values at indices 0 to 5. The order of the constructor arguments must match the
       * parameter list, because three of those values are plain Strings and a swap would still
       * compile.
       */
      public Addon map(ResponseReader responseReader) {
        final RealResponseReader reader = (RealResponseReader) responseReader;
        final String __typename = reader.readString($responseFields[0]);
        final int billingCycleMonths = reader.readInt($responseFields[1]);
        final String braintreeId = reader.readString($responseFields[2]);
        final String currency = reader.readString($responseFields[3]);
        final double price = reader.readDouble($responseFields[4]);
        final String title = reader.readString($responseFields[5]);
        return new Addon(__typename, billingCycleMonths, braintreeId, currency, price, title);
      }
    }
  }

  /**
   * The subscription object in the response. It mixes required fields, which the constructor
   * checks or holds as primitives, with optional ones, which stay nullable. It also holds three
   * nested objects and a list of notification values.
   */
  public static class GetSubscription {
    /**
     * The optional flag is true for account, expDate, pendingSubscription, recurring,
     * subscriptionStatus, thresholdDetails and trialExpDate, which are exactly the fields that may
     * be null. account and subscriptionStatus are read as strings and converted in Mapper.
     */
    public static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null,
        false, Collections.emptyList()),
          ResponseField.forString("account", "account", null, true,
            Collections.emptyList()),
          ResponseField.forString("expDate", "expDate", null, true,
            Collections.emptyList()),
          ResponseField.forBoolean("isTrial", "isTrial", null, false,
            Collections.emptyList()),
          ResponseField.forList("notifications", "notifications", null, false,
            Collections.emptyList()),
          ResponseField.forObject("pendingSubscription", "pendingSubscription", null, true,
            Collections.emptyList()),
          ResponseField.forObject("plan", "plan", null, false, Collections.emptyList()),
          ResponseField.forBoolean("recurring", "recurring", null, true,
            Collections.emptyList()),
          ResponseField.forString("subscriptionStatus", "subscriptionStatus", null, true,
            Collections.emptyList()),
          ResponseField.forObject("thresholdDetails", "thresholdDetails", null, true,
            Collections.emptyList()),
          ResponseField.forInt("totalImagesCount", "totalImagesCount", null, false,
            Collections.emptyList()),
          ResponseField.forDouble("totalUserUsedSpace", "totalUserUsedSpace", null, false,
            Collections.emptyList()),
          ResponseField.forString("trialExpDate", "trialExpDate", null, true,
            Collections.emptyList())
    };

    public final String __typename;

    /**
     * The descriptor reads account as a string, but the field holds a BillingAccount. Mapper
     * converts the string through BillingAccount.safeValueOf, or leaves null when the string is
     * absent.
     */
    public final BillingAccount account;

    public final String expDate;

    public final boolean isTrial;

    /**
     * Stored as the reference passed in, with no copy made here. The cached hashCode and toString
     * reflect the list's contents at the time they are first computed.
     */
    public final List<ModalNotificationType> notifications;

    public final PendingSubscription pendingSubscription;

    public final Plan plan;

    /**
     * Boxed so an absent recurring value stays null instead of defaulting to false.
     */
    public final Boolean recurring;

    public final UserSubscriptionStatus subscriptionStatus;

    public final ThresholdDetails thresholdDetails;

    public final int totalImagesCount;

    public final double totalUserUsedSpace;

    public final String trialExpDate;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Null-checks only __typename, notifications and plan. Every other reference parameter may be
     * null, matching the optional descriptors, and the primitive parameters cannot be.
     */
    public GetSubscription(String __typename, BillingAccount account, String expDate,
                           boolean isTrial, List<ModalNotificationType> notifications,
                           PendingSubscription pendingSubscription, Plan plan, Boolean recurring,
                           UserSubscriptionStatus subscriptionStatus, ThresholdDetails thresholdDetails,
                           int totalImagesCount, double totalUserUsedSpace, String trialExpDate) {
      Utils.checkNotNull(__typename, "__typename == null");
      this.__typename = __typename;
      this.account = account;
      this.expDate = expDate;
      this.isTrial = isTrial;
      Utils.checkNotNull(notifications, "notifications == null");
      this.notifications = notifications;
      this.pendingSubscription = pendingSubscription;
      Utils.checkNotNull(plan, "plan == null");
      this.plan = plan;
      this.recurring = recurring;
      this.subscriptionStatus = subscriptionStatus;
      this.thresholdDetails = thresholdDetails;
      this.totalImagesCount = totalImagesCount;
      this.totalUserUsedSpace = totalUserUsedSpace;
      this.trialExpDate = trialExpDate;
    }

    public String __typename() {
      return this.__typename;
    }

    public BillingAccount account() {
      return this.account;
    }

    public String expDate() {
      return this.expDate;
    }

    public boolean isTrial() {
      return this.isTrial;
    }

    public List<ModalNotificationType> notifications() {
      return this.notifications;
    }

    public PendingSubscription pendingSubscription() {
      return this.pendingSubscription;
    }

    public Plan plan() {
      return this.plan;
    }

    public Boolean recurring() {
      return this.recurring;
    }

    public UserSubscriptionStatus subscriptionStatus() {
      return this.subscriptionStatus;
    }

    public ThresholdDetails thresholdDetails() {
      return this.thresholdDetails;
    }

    public int totalImagesCount() {
      return this.totalImagesCount;
    }

    public double totalUserUsedSpace() {
      return this.totalUserUsedSpace;
    }

    public String trialExpDate() {
      return this.trialExpDate;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "GetSubscription{"
          + "__typename=" + __typename + ", "
          + "account=" + account + ", "
          + "expDate=" + expDate + ", "
          + "isTrial=" + isTrial + ", "
          + "notifications=" + notifications + ", "
          + "pendingSubscription=" + pendingSubscription + ", "
          + "plan=" + plan + ", "
          + "recurring=" + recurring + ", "
          + "subscriptionStatus=" + subscriptionStatus + ", "
          + "thresholdDetails=" + thresholdDetails + ", "
          + "totalImagesCount=" + totalImagesCount + ", "
          + "totalUserUsedSpace=" + totalUserUsedSpace + ", "
          + "trialExpDate=" + trialExpDate
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof GetSubscription) {
        GetSubscription that = (GetSubscription) o;
        // Optional fields use null-safe comparisons, and required ones call equals directly. The
        // notifications list is compared with List.equals, which is order-sensitive.
        return this.__typename.equals(that.__typename)
          && (this.account == null ? that.account == null : this.account.equals(that.account))
          && (this.expDate == null ? that.expDate == null : this.expDate.equals(that.expDate))
          && this.isTrial == that.isTrial
          && this.notifications.equals(that.notifications)
          && (this.pendingSubscription == null ? that.pendingSubscription == null : this.pendingSubscription.equals(that.pendingSubscription))
          && this.plan.equals(that.plan)
          && (this.recurring == null ? that.recurring == null : this.recurring.equals(that.recurring))
          && (this.subscriptionStatus == null ? that.subscriptionStatus == null : this.subscriptionStatus.equals(that.subscriptionStatus))
          && (this.thresholdDetails == null ? that.thresholdDetails == null : this.thresholdDetails.equals(that.thresholdDetails))
          && this.totalImagesCount == that.totalImagesCount
          && Double.doubleToLongBits(this.totalUserUsedSpace) == Double.doubleToLongBits(that.totalUserUsedSpace)
          && (this.trialExpDate == null ? that.trialExpDate == null : this.trialExpDate.equals(that.trialExpDate));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.__typename.hashCode();
        h *= 1000003;
        h ^= (account == null) ? 0 : this.account.hashCode();
        h *= 1000003;
        h ^= (expDate == null) ? 0 : this.expDate.hashCode();
        h *= 1000003;
        // Boolean.valueOf(true).hashCode() is 1231 and false gives 1237, so the isTrial term is
        // always one of those two numbers.
        h ^= Boolean.valueOf(this.isTrial).hashCode();
        h *= 1000003;
        // List.hashCode combines element hashes in order, so the same notifications in a different
        // order usually change this hash, just as they fail equals.
        h ^= this.notifications.hashCode();
        h *= 1000003;
        h ^= (pendingSubscription == null) ? 0 : this.pendingSubscription.hashCode();
        h *= 1000003;
        h ^= this.plan.hashCode();
        h *= 1000003;
        h ^= (recurring == null) ? 0 : this.recurring.hashCode();
        h *= 1000003;
        h ^= (subscriptionStatus == null) ? 0 : this.subscriptionStatus.hashCode();
        h *= 1000003;
        h ^= (thresholdDetails == null) ? 0 : this.thresholdDetails.hashCode();
        h *= 1000003;
        h ^= this.totalImagesCount;
        h *= 1000003;
        h ^= Double.valueOf(this.totalUserUsedSpace).hashCode();
        h *= 1000003;
        h ^= (trialExpDate == null) ? 0 : this.trialExpDate.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<GetSubscription> {
      /**
       * These three nested mappers are created once per GetSubscription.Mapper and reused for
       * every object they map.
       */
      public final PendingSubscription.Mapper pendingSubscriptionFieldMapper = new PendingSubscription.Mapper();

      public final Plan.Mapper planFieldMapper = new Plan.Mapper();

      public final ThresholdDetails.Mapper thresholdDetailsFieldMapper = new ThresholdDetails.Mapper();

      public GetSubscription map(ResponseReader responseReader) {
        final RealResponseReader reader = (RealResponseReader) responseReader;
        final String __typename = reader.readString($responseFields[0]);
        final BillingAccount account;
        String accountStr = reader.readString($responseFields[1]);
        // A missing account stays null. Otherwise the string is handed to
        // BillingAccount.safeValueOf, which decides how an unrecognized value is represented.
        account = accountStr == null ? null : BillingAccount.safeValueOf(accountStr);
        final String expDate = reader.readString($responseFields[2]);
        // readBoolean returns a Boolean, so booleanValue() throws NullPointerException if the
        // required isTrial value is missing.
        final boolean isTrial = reader.readBoolean($responseFields[3]).booleanValue();
        // Each list item is read as a string and converted with ModalNotificationType.safeValueOf.
        // Unlike account, the item string is passed on without a null check.
        final List<ModalNotificationType> notifications = reader.readList($responseFields[4], new ResponseReader.ListReader() {
          public Object read(ResponseReader.ListItemReader listItemReader) {
            return ModalNotificationType.safeValueOf(listItemReader.readString());
          }
        });
        // Optional, so this may be null, and the constructor accepts that.
        final PendingSubscription pendingSubscription = (PendingSubscription) reader.readObject($responseFields[5], new ResponseReader.ObjectReader() {
          public Object read(ResponseReader reader) {
            return pendingSubscriptionFieldMapper.map(reader);
          }
        });
        // Required. A null here passes through to the constructor, which rejects it with "plan ==
        // null".
        final Plan plan = (Plan) reader.readObject($responseFields[6], new ResponseReader.ObjectReader() {
          public Object read(ResponseReader reader) {
            return planFieldMapper.map(reader);
          }
        });
        // Kept boxed so a missing value stays null.
        final Boolean recurring = reader.readBoolean($responseFields[7]);
        final UserSubscriptionStatus subscriptionStatus;
        String subscriptionStatusStr = reader.readString($responseFields[8]);
        // Same pattern as account: a null string stays null, and any other string goes through
        // UserSubscriptionStatus.safeValueOf.
        subscriptionStatus = subscriptionStatusStr == null ? null : UserSubscriptionStatus.safeValueOf(subscriptionStatusStr);
        final ThresholdDetails thresholdDetails = (ThresholdDetails) reader.readObject($responseFields[9], new ResponseReader.ObjectReader() {
          public Object read(ResponseReader reader) {
            return thresholdDetailsFieldMapper.map(reader);
          }
        });
        // Stored as a primitive int, like totalUserUsedSpace below, because both are required.
        final int totalImagesCount = reader.readInt($responseFields[10]);
        final double totalUserUsedSpace = reader.readDouble($responseFields[11]);
        final String trialExpDate = reader.readString($responseFields[12]);
        // The constructor takes thirteen positional arguments. Several share a type (expDate and
        // trialExpDate are both Strings), so a swapped order would compile and silently mix
        // fields.
        return new GetSubscription(__typename, account, expDate, isTrial, notifications, pendingSubscription, plan, recurring, subscriptionStatus, thresholdDetails, totalImagesCount, totalUserUsedSpace, trialExpDate);
      }
    }
  }

  /**
   * The plan object under getSubscription. Four members are optional and nullable:
   * billingCycleMonths, hostingThreshold, maxImagesCount and maxSpace. Everything else is
   * required, including the addons list and the bt object.
   */
  public static class Plan {
    /**
     * Indices 0 to 16 follow the field order of the plan selection in QUERY_DOCUMENT, and Mapper
     * reads them in that order.
     */
    public static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null,
        false, Collections.emptyList()),
      ResponseField.forList("addons", "addons", null, false,
        Collections.emptyList()),
      ResponseField.forBoolean("ads", "ads", null, false, Collections.emptyList()),
      ResponseField.forBoolean("allowed", "allowed", null, false,
        Collections.emptyList()),
      ResponseField.forInt("billingCycleMonths", "billingCycleMonths", null, true,
        Collections.emptyList()),
      ResponseField.forObject("bt", "bt", null, false, Collections.emptyList()),
      ResponseField.forString("currency", "currency", null, false,
        Collections.emptyList()),
      ResponseField.forBoolean("downloadOrigin", "downloadOrigin", null, false,
        Collections.emptyList()),
      ResponseField.forObject("hostingThreshold", "hostingThreshold", null, true,
        Collections.emptyList()),
      ResponseField.forInt("maxImagesCount", "maxImagesCount", null, true,
        Collections.emptyList()),
      ResponseField.forDouble("maxSpace", "maxSpace", null, true,
        Collections.emptyList()),
      ResponseField.forBoolean("nsfwUpload", "nsfwUpload", null, false,
        Collections.emptyList()),
      ResponseField.forString("planId", "planId", null, false, Collections.emptyList()),
      ResponseField.forDouble("price", "price", null, false, Collections.emptyList()),
      ResponseField.forBoolean("sharePrivate", "sharePrivate", null, false,
        Collections.emptyList()),
      ResponseField.forString("title", "title", null, false, Collections.emptyList()),
      ResponseField.forInt("trialPeriod", "trialPeriod", null, false,
        Collections.emptyList())
    };

    public final String __typename;

    /**
     * Each element is built by Addon.Mapper. The list is stored as passed in, with no copy made
     * here.
     */
    public final List<Addon> addons;

    public final boolean ads;

    public final boolean allowed;

    /**
     * Boxed so an absent value stays null. This differs from Addon.billingCycleMonths, which is a
     * required primitive.
     */
    public final Integer billingCycleMonths;

    public final Bt bt;

    public final String currency;

    public final boolean downloadOrigin;

    public final HostingThreshold hostingThreshold;

    public final Integer maxImagesCount;

    public final Double maxSpace;

    public final boolean nsfwUpload;

    public final String planId;

    public final double price;

    public final boolean sharePrivate;

    public final String title;

    public final int trialPeriod;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Null-checks __typename, addons, bt, currency, planId and title. The four optional references
     * may be null, and the primitive parameters need no check.
     */
    public Plan(String __typename, List<Addon> addons, boolean ads, boolean allowed,
                Integer billingCycleMonths, Bt bt, String currency, boolean downloadOrigin,
                HostingThreshold hostingThreshold, Integer maxImagesCount, Double maxSpace,
                boolean nsfwUpload, String planId, double price, boolean sharePrivate, String title,
                int trialPeriod) {
      Utils.checkNotNull(__typename, "__typename == null");
      this.__typename = __typename;
      Utils.checkNotNull(addons, "addons == null");
      this.addons = addons;
      this.ads = ads;
      this.allowed = allowed;
      this.billingCycleMonths = billingCycleMonths;
      Utils.checkNotNull(bt, "bt == null");
      this.bt = bt;
      Utils.checkNotNull(currency, "currency == null");
      this.currency = currency;
      this.downloadOrigin = downloadOrigin;
      this.hostingThreshold = hostingThreshold;
      this.maxImagesCount = maxImagesCount;
      this.maxSpace = maxSpace;
      this.nsfwUpload = nsfwUpload;
      Utils.checkNotNull(planId, "planId == null");
      this.planId = planId;
      this.price = price;
      this.sharePrivate = sharePrivate;
      Utils.checkNotNull(title, "title == null");
      this.title = title;
      this.trialPeriod = trialPeriod;
    }

    public String __typename() {
      return this.__typename;
    }

    public List<Addon> addons() {
      return this.addons;
    }

    public boolean ads() {
      return this.ads;
    }

    public boolean allowed() {
      return this.allowed;
    }

    public Integer billingCycleMonths() {
      return this.billingCycleMonths;
    }

    public Bt bt() {
      return this.bt;
    }

    public String currency() {
      return this.currency;
    }

    public boolean downloadOrigin() {
      return this.downloadOrigin;
    }

    public HostingThreshold hostingThreshold() {
      return this.hostingThreshold;
    }

    public Integer maxImagesCount() {
      return this.maxImagesCount;
    }

    public Double maxSpace() {
      return this.maxSpace;
    }

    public boolean nsfwUpload() {
      return this.nsfwUpload;
    }

    public String planId() {
      return this.planId;
    }

    public double price() {
      return this.price;
    }

    public boolean sharePrivate() {
      return this.sharePrivate;
    }

    public String title() {
      return this.title;
    }

    public int trialPeriod() {
      return this.trialPeriod;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Plan{"
          + "__typename=" + __typename + ", "
          + "addons=" + addons + ", "
          + "ads=" + ads + ", "
          + "allowed=" + allowed + ", "
          + "billingCycleMonths=" + billingCycleMonths + ", "
          + "bt=" + bt + ", "
          + "currency=" + currency + ", "
          + "downloadOrigin=" + downloadOrigin + ", "
          + "hostingThreshold=" + hostingThreshold + ", "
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
      if (o instanceof Plan) {
        Plan that = (Plan) o;
        // Required references are compared directly, and the four optional ones use null-safe
        // comparisons. price uses doubleToLongBits, so equality here agrees with the hash terms
        // below.
        return this.__typename.equals(that.__typename)
          && this.addons.equals(that.addons)
          && this.ads == that.ads
          && this.allowed == that.allowed
          && (this.billingCycleMonths == null ? that.billingCycleMonths == null : this.billingCycleMonths.equals(that.billingCycleMonths))
          && this.bt.equals(that.bt)
          && this.currency.equals(that.currency)
          && this.downloadOrigin == that.downloadOrigin
          && (this.hostingThreshold == null ? that.hostingThreshold == null : this.hostingThreshold.equals(that.hostingThreshold))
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
        int h = 1;
        h *= 1000003;
        h ^= this.__typename.hashCode();
        h *= 1000003;
        // The list hash mixes the cached hash of each Addon in order, so reordering the addons
        // usually changes the plan's hash.
        h ^= this.addons.hashCode();
        h *= 1000003;
        h ^= Boolean.valueOf(this.ads).hashCode();
        h *= 1000003;
        h ^= Boolean.valueOf(this.allowed).hashCode();
        h *= 1000003;
        h ^= (billingCycleMonths == null) ? 0 : this.billingCycleMonths.hashCode();
        h *= 1000003;
        h ^= this.bt.hashCode();
        h *= 1000003;
        h ^= this.currency.hashCode();
        h *= 1000003;
        h ^= Boolean.valueOf(this.downloadOrigin).hashCode();
        h *= 1000003;
        h ^= (hostingThreshold == null) ? 0 : this.hostingThreshold.hashCode();
        h *= 1000003;
        h ^= (maxImagesCount == null) ? 0 : this.maxImagesCount.hashCode();
        h *= 1000003;
        h ^= (maxSpace == null) ? 0 : this.maxSpace.hashCode();
        h *= 1000003;
        h ^= Boolean.valueOf(this.nsfwUpload).hashCode();
        h *= 1000003;
        h ^= this.planId.hashCode();
        h *= 1000003;
        h ^= Double.valueOf(this.price).hashCode();
        h *= 1000003;
        h ^= Boolean.valueOf(this.sharePrivate).hashCode();
        h *= 1000003;
        h ^= this.title.hashCode();
        h *= 1000003;
        h ^= this.trialPeriod;
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Plan> {
      /**
       * One mapper each for addon elements, bt and hostingThreshold, all reused across map calls.
       */
      public final Addon.Mapper addonFieldMapper = new Addon.Mapper();

      public final Bt.Mapper btFieldMapper = new Bt.Mapper();

      public final HostingThreshold.Mapper hostingThresholdFieldMapper = new HostingThreshold.Mapper();

      public Plan map(ResponseReader responseReader) {
        final RealResponseReader reader = (RealResponseReader) responseReader;
        final String __typename = reader.readString($responseFields[0]);
        // The list reader calls this callback once for each element. Each element is read as a
        // nested object and mapped by the shared addonFieldMapper, then cast to Addon before being
        // returned as Object.
        final List<Addon> addons = reader.readList($responseFields[1], new ResponseReader.ListReader() {
          public Object read(ResponseReader.ListItemReader listItemReader) {
            return (Addon) listItemReader.readObject(new ResponseReader.ObjectReader() {
              public Object read(ResponseReader reader) {
                return addonFieldMapper.map(reader);
              }
            });
          }
        });
        // readBoolean returns a Boolean. Here and for the other required flags, booleanValue()
        // throws NullPointerException if the value is missing.
        final boolean ads = reader.readBoolean($responseFields[2]).booleanValue();
        final boolean allowed = reader.readBoolean($responseFields[3]).booleanValue();
        // Stays boxed because index 4 is optional; maxImagesCount and maxSpace below follow the
        // same pattern.
        final Integer billingCycleMonths = reader.readInt($responseFields[4]);
        // Required nested object. If it comes back null, the Plan constructor rejects it with "bt
        // == null".
        final Bt bt = (Bt) reader.readObject($responseFields[5], new ResponseReader.ObjectReader() {
          public Object read(ResponseReader reader) {
            return btFieldMapper.map(reader);
          }
        });
        final String currency = reader.readString($responseFields[6]);
        final boolean downloadOrigin = reader.readBoolean($responseFields[7]).booleanValue();
        // Optional nested object, so a null result is stored as is.
        final HostingThreshold hostingThreshold = (HostingThreshold) reader.readObject($responseFields[8], new ResponseReader.ObjectReader() {
          public Object read(ResponseReader reader) {
            return hostingThresholdFieldMapper.map(reader);
          }
        });
        final Integer maxImagesCount = reader.readInt($responseFields[9]);
        final Double maxSpace = reader.readDouble($responseFields[10]);
        final boolean nsfwUpload = reader.readBoolean($responseFields[11]).booleanValue();
        final String planId = reader.readString($responseFields[12]);
        final double price = reader.readDouble($responseFields[13]);
        final boolean sharePrivate = reader.readBoolean($responseFields[14]).booleanValue();
        final String title = reader.readString($responseFields[15]);
        final int trialPeriod = reader.readInt($responseFields[16]);
        // The constructor takes seventeen positional arguments, several of the same type (boolean,
        // String, double). The order must match the parameter list exactly, because a swap would
        // still compile.
        return new Plan(__typename, addons, ads, allowed, billingCycleMonths, bt, currency, downloadOrigin, hostingThreshold, maxImagesCount, maxSpace, nsfwUpload, planId, price, sharePrivate, title, trialPeriod);
      }
    }
  }

  /**
   * Required object under plan that holds three required strings. Its values are used only as
   * stored text and are never interpreted here.
   */
  public static class Bt {
    public static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null,
        false, Collections.emptyList()),
      ResponseField.forString("di", "di", null, false, Collections.emptyList()),
      ResponseField.forString("legacy", "legacy", null,
        false, Collections.emptyList())
    };

    public final String __typename;

    public final String di;

    public final String legacy;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * All three arguments are checked, so equals and hashCode can call methods on every field
     * directly.
     */
    public Bt(String __typename, String di, String legacy) {
      Utils.checkNotNull(__typename, "__typename == null");
      this.__typename = __typename;
      Utils.checkNotNull(di, "di == null");
      this.di = di;
      Utils.checkNotNull(legacy, "legacy == null");
      this.legacy = legacy;
    }

    public String __typename() {
      return this.__typename;
    }

    public String di() {
      return this.di;
    }

    public String legacy() {
      return this.legacy;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
    }

    @Override
    public String toString() {
      if ($toString == null) {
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
        // Equal only when all three strings match exactly, as String.equals compares them.
        return this.__typename.equals(that.__typename)
          && this.di.equals(that.di)
          && this.legacy.equals(that.legacy);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.__typename.hashCode();
        h *= 1000003;
        h ^= this.di.hashCode();
        h *= 1000003;
        h ^= this.legacy.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Bt> {
      public Bt map(ResponseReader responseReader) {
        // Reads indices 0, 1 and 2 in array order. A null from the reader for any of them fails in
        // the Bt constructor.
        final RealResponseReader reader = (RealResponseReader) responseReader;
        final String __typename = reader.readString($responseFields[0]);
        final String di = reader.readString($responseFields[1]);
        final String legacy = reader.readString($responseFields[2]);
        return new Bt(__typename, di, legacy);
      }
    }
  }
}
