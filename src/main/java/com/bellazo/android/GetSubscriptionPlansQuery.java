/*
 * Defines a GraphQL query that fetches the list of subscription plans, takes no variables, and
 * declares the immutable value types its response is parsed into. Callers of the Query interface
 * read the operation id, document and name from it, then call responseFieldMapper() to get a
 * Data.Mapper. That mapper reads the root list and hands each element to
 * GetSubscriptionPlan.Mapper, which uses the Bt, DefaultAddon and HostingThreshold mappers for
 * nested objects. Each value type pairs a $responseFields array with a Mapper that reads those
 * fields by index, so the array order, the query document and the mapper reads must stay in step.
 * Every value object caches its toString and hashCode after first use.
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


public final class GetSubscriptionPlansQuery implements Query<GetSubscriptionPlansQuery.Data, GetSubscriptionPlansQuery.Data, Operation.Variables> {
  /**
   * Fixed identifier handed out by operationId(); it is an opaque constant and nothing in this
   * class computes or checks it.
   */
  public static final String OPERATION_ID = "b5348573f8b985f5548012b0a665502b0dd739310247b868eef4c94469af43b9";

  /**
   * Selection set sent to the server; every field named here has a matching entry in one of the
   * $responseFields arrays below, and __typename is requested on each object so the mappers can
   * read it as their first, required field.
   */
  public static final String QUERY_DOCUMENT = "query GetSubscriptionPlans {\n"
      + "  getSubscriptionPlans {\n"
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
      + "      title\n"
      + "    }\n"
      + "    downloadOrigin\n"
      + "    hostingThreshold {\n"
      + "      __typename\n"
      + "      percentageOfCapacity\n"
      + "      maxHostingThreshold\n"
      + "    }\n"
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
   * Anonymous OperationName that always reports the same name, shared by all instances through
   * name().
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "GetSubscriptionPlans";
    }
  };

  /**
   * The query declares no arguments, so every instance carries the library's shared empty
   * variables.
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
   * Returns a fresh Data.Mapper on each call, which in turn builds one mapper per nested type, so
   * mappers are not shared between parses.
   */
  @Override
  public ResponseFieldMapper<Data> responseFieldMapper() {
    return new Data.Mapper();
  }

  /**
   * Data is both the raw and the wrapped result type in the Query declaration, so the parsed data
   * passes through unchanged.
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
   * The builder holds no state; each build() returns a new, equivalent query.
   */
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    public GetSubscriptionPlansQuery build() {
      return new GetSubscriptionPlansQuery();
    }
  }

  /**
   * Root of the response: the one list of plans returned under getSubscriptionPlans.
   */
  public static class Data implements Operation.Data {
    /**
     * Single required list field (fourth argument false means not optional); Mapper reads it as
     * index 0.
     */
    public static final ResponseField[] $responseFields = {
      ResponseField.forList("getSubscriptionPlans", "getSubscriptionPlans", null, false, Collections.emptyList())
    };

    public final List<GetSubscriptionPlan> getSubscriptionPlans;

    /**
     * Lazily built string cache; transient keeps it out of Java serialization and volatile lets
     * other threads see a completed value.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    /**
     * Separate flag so a computed hash of 0 still counts as cached, which a zero check on
     * $hashCode could not tell apart.
     */
    private transient volatile boolean $hashCodeMemoized;

    /**
     * Rejects a null list through checkNotNull, which makes the unguarded dereferences in equals
     * and hashCode valid.
     */
    public Data(List<GetSubscriptionPlan> getSubscriptionPlans) {
      Utils.checkNotNull(getSubscriptionPlans, "getSubscriptionPlans == null");
      this.getSubscriptionPlans = getSubscriptionPlans;
    }

    public List<GetSubscriptionPlan> getSubscriptionPlans() {
      return this.getSubscriptionPlans;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
    }

    /**
     * Built once and reused; since the field is final the cached text never goes stale, and a race
     * between threads can only build the same string twice.
     */
    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "getSubscriptionPlans=" + getSubscriptionPlans
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      // List.equals compares element by element in order, so two Data are equal only when their
      // plans match pairwise through GetSubscriptionPlan.equals.
      if (o instanceof Data) {
        Data that = (Data) o;
        return this.getSubscriptionPlans.equals(that.getSubscriptionPlans);
      }
      return false;
    }

    /**
     * h starts at 1, is multiplied to 1000003, then XORed with the list hash; for an empty list,
     * whose hash is 1, the result is 1000003 ^ 1 = 1000002.
     */
    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= getSubscriptionPlans.hashCode();
        $hashCode = h;
        // The flag is written after $hashCode, so a thread that sees true through the volatile
        // read also sees the stored hash.
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Holds one GetSubscriptionPlan.Mapper and reuses it for every list element.
     */
    public static final class Mapper implements ResponseFieldMapper<Data> {
      public final GetSubscriptionPlan.Mapper getSubscriptionPlanFieldMapper = new GetSubscriptionPlan.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        final ResponseField field = $responseFields[0];
        // Called once per list element; each call reads that element as an object through the
        // shared plan mapper.
        final ResponseReader.ListReader listReader = new ResponseReader.ListReader() {
          @Override
          public Object read(ResponseReader.ListItemReader reader) {
              final ResponseReader.ObjectReader<GetSubscriptionPlan> planMapper = r -> getSubscriptionPlanFieldMapper.map(r);
              return reader.readObject(planMapper);
          }
        };
        // Requires the reader to be a RealResponseReader, since the cast fails with
        // ClassCastException otherwise; readList applies listReader to each element and returns
        // the typed list.
        List<GetSubscriptionPlan> getSubscriptionPlans = ((RealResponseReader) reader).readList(field, listReader);
        return new Data(getSubscriptionPlans);
      }
    }
  }

  /**
   * One subscription plan as returned by the server, with three nested objects: bt, a list of
   * default addons and an optional hosting threshold.
   */
  public static class GetSubscriptionPlan {
    /**
     * Order matters: Mapper reads these by index 0 to 16 in this exact order; the fourth argument
     * true marks billingCycleMonths, hostingThreshold, maxImagesCount and maxSpace as optional,
     * matching their boxed or nullable field types.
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
     * Boxed so an absent value can be held as null; equals and hashCode guard it accordingly.
     */
    public final Integer billingCycleMonths;

    public final Bt bt;

    public final String currency;

    public final List<DefaultAddon> defaultAddons;

    public final boolean downloadOrigin;

    public final HostingThreshold hostingThreshold;

    public final Integer maxImagesCount;

    public final Double maxSpace;

    public final boolean nsfwUpload;

    public final String planId;

    /**
     * Primitive because the field is required; compared by bit pattern in equals.
     */
    public final double price;

    public final boolean sharePrivate;

    public final String title;

    /**
     * Primitive and required, unlike the boxed optional counts above.
     */
    public final int trialPeriod;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public GetSubscriptionPlan(String __typename, boolean ads, boolean allowed,
        Integer billingCycleMonths, Bt bt, String currency, List<DefaultAddon> defaultAddons,
        boolean downloadOrigin, HostingThreshold hostingThreshold, Integer maxImagesCount,
        Double maxSpace, boolean nsfwUpload, String planId, double price, boolean sharePrivate,
        String title, int trialPeriod) {
      // Required references go through Utils.checkNotNull with a message naming the field.
      // billingCycleMonths, hostingThreshold, maxImagesCount and maxSpace skip it because they may
      // be null.
      Utils.checkNotNull(__typename, "__typename == null");
      this.__typename = __typename;
      this.ads = ads;
      this.allowed = allowed;
      this.billingCycleMonths = billingCycleMonths;
      Utils.checkNotNull(bt, "bt == null");
      this.bt = bt;
      Utils.checkNotNull(currency, "currency == null");
      this.currency = currency;
      Utils.checkNotNull(defaultAddons, "defaultAddons == null");
      this.defaultAddons = defaultAddons;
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

    public List<DefaultAddon> defaultAddons() {
      return this.defaultAddons;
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

    /**
     * Null optional fields appear as the text null through string concatenation rather than
     * throwing.
     */
    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "GetSubscriptionPlan{"
          + "__typename=" + __typename + ", "
          + "ads=" + ads + ", "
          + "allowed=" + allowed + ", "
          + "billingCycleMonths=" + billingCycleMonths + ", "
          + "bt=" + bt + ", "
          + "currency=" + currency + ", "
          + "defaultAddons=" + defaultAddons + ", "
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
      if (o instanceof GetSubscriptionPlan) {
        GetSubscriptionPlan that = (GetSubscriptionPlan) o;
        // The four optional fields use a null-guarded ternary so two nulls compare equal; price
        // uses doubleToLongBits, so NaN equals NaN while 0.0 and -0.0 differ, matching
        // Double.hashCode.
        return this.__typename.equals(that.__typename)
         && this.ads == that.ads
         && this.allowed == that.allowed
         && (this.billingCycleMonths == null ? that.billingCycleMonths == null : this.billingCycleMonths.equals(that.billingCycleMonths))
         && this.bt.equals(that.bt)
         && this.currency.equals(that.currency)
         && this.defaultAddons.equals(that.defaultAddons)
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

    /**
     * Same multiply-then-XOR chain as Data, one step per field in declaration order; booleans
     * contribute Boolean.hashCode, which is 1231 for true and 1237 for false.
     */
    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= Boolean.valueOf(ads).hashCode();
        h *= 1000003;
        h ^= Boolean.valueOf(allowed).hashCode();
        h *= 1000003;
        // A null optional field contributes 0, keeping the hash consistent with the null-equal
        // rule in equals.
        h ^= (billingCycleMonths == null) ? 0 : billingCycleMonths.hashCode();
        h *= 1000003;
        h ^= bt.hashCode();
        h *= 1000003;
        h ^= currency.hashCode();
        h *= 1000003;
        h ^= defaultAddons.hashCode();
        h *= 1000003;
        h ^= Boolean.valueOf(downloadOrigin).hashCode();
        h *= 1000003;
        h ^= (hostingThreshold == null) ? 0 : hostingThreshold.hashCode();
        h *= 1000003;
        h ^= (maxImagesCount == null) ? 0 : maxImagesCount.hashCode();
        h *= 1000003;
        h ^= (maxSpace == null) ? 0 : maxSpace.hashCode();
        h *= 1000003;
        h ^= Boolean.valueOf(nsfwUpload).hashCode();
        h *= 1000003;
        h ^= planId.hashCode();
        h *= 1000003;
        // Double.hashCode is derived from doubleToLongBits, so it agrees with the bitwise price
        // comparison in equals.
        h ^= Double.valueOf(price).hashCode();
        h *= 1000003;
        h ^= Boolean.valueOf(sharePrivate).hashCode();
        h *= 1000003;
        h ^= title.hashCode();
        h *= 1000003;
        // The int is XORed in directly as its own hash; for example trialPeriod 7 flips the low
        // three bits of h.
        h ^= trialPeriod;
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Creates its three nested mappers once per instance and reuses them for every plan this
     * mapper reads.
     */
    public static final class Mapper implements ResponseFieldMapper<GetSubscriptionPlan> {
      public final Bt.Mapper btFieldMapper = new Bt.Mapper();

      public final DefaultAddon.Mapper defaultAddonFieldMapper = new DefaultAddon.Mapper();

      public final HostingThreshold.Mapper hostingThresholdFieldMapper = new HostingThreshold.Mapper();

      @Override
      public GetSubscriptionPlan map(ResponseReader reader) {
        // Reads each defaultAddons element as an object through the shared DefaultAddon mapper.
        final ResponseReader.ListReader listReader = new ResponseReader.ListReader() {
          @Override
          public Object read(ResponseReader.ListItemReader reader) {
              final ResponseReader.ObjectReader<DefaultAddon> addonMapper = r -> defaultAddonFieldMapper.map(r);
              return reader.readObject(addonMapper);
          }
        };
        // Same RealResponseReader cast as Data.Mapper, so the reader must be that implementation.
        final RealResponseReader responseReader = (RealResponseReader) reader;
        String __typename = responseReader.readString($responseFields[0]);
        boolean ads = responseReader.readBoolean($responseFields[1]);
        boolean allowed = responseReader.readBoolean($responseFields[2]);
        // Optional field, so the result may be null and is kept boxed.
        Integer billingCycleMonths = responseReader.readInt($responseFields[3]);
        // The raw ObjectReader returns Object, hence the cast to Bt; the nested read is delegated
        // to the shared Bt mapper.
        Bt bt = (Bt) responseReader.readObject($responseFields[4], new ResponseReader.ObjectReader() {
          @Override
          public Object read(ResponseReader reader) {
            return btFieldMapper.map(reader);
          }
        });
        String currency = responseReader.readString($responseFields[5]);
        List<DefaultAddon> defaultAddons = responseReader.readList($responseFields[6], listReader);
        boolean downloadOrigin = responseReader.readBoolean($responseFields[7]);
        // Optional object, so hostingThreshold may be null; the constructor accepts that without a
        // check.
        HostingThreshold hostingThreshold = (HostingThreshold) responseReader.readObject($responseFields[8], new ResponseReader.ObjectReader() {
          @Override
          public Object read(ResponseReader reader) {
            return hostingThresholdFieldMapper.map(reader);
          }
        });
        Integer maxImagesCount = responseReader.readInt($responseFields[9]);
        Double maxSpace = responseReader.readDouble($responseFields[10]);
        boolean nsfwUpload = responseReader.readBoolean($responseFields[11]);
        String planId = responseReader.readString($responseFields[12]);
        // Unboxing into a primitive double throws NullPointerException if the reader yields null
        // for this required field.
        double price = responseReader.readDouble($responseFields[13]);
        boolean sharePrivate = responseReader.readBoolean($responseFields[14]);
        String title = responseReader.readString($responseFields[15]);
        // Same unboxing rule as price: a null here throws instead of producing a plan.
        int trialPeriod = responseReader.readInt($responseFields[16]);
        // Arguments follow the constructor's parameter order, which is also the $responseFields
        // order; swapping two same-typed values here would compile but mix up fields.
        return new GetSubscriptionPlan(__typename, ads, allowed, billingCycleMonths, bt, currency,
            defaultAddons, downloadOrigin, hostingThreshold, maxImagesCount, maxSpace, nsfwUpload,
            planId, price, sharePrivate, title, trialPeriod);
      }
    }
  }

  /**
   * Nested object with three required strings; all three are null-checked, so equals and hashCode
   * dereference them freely.
   */
  public static class Bt {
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

    /**
     * Each argument is checked before assignment, so construction stops at the first null and
     * names that field in the message.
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
        // No null guards are needed because the constructor has already rejected nulls in all
        // three fields.
        return this.__typename.equals(that.__typename)
         && this.di.equals(that.di)
         && this.legacy.equals(that.legacy);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Three-step multiply-then-XOR chain over the fields in declaration order, cached behind the
      // same flag pattern as the other types.
      if (!$hashCodeMemoized) {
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

    /**
     * Reads the three strings by index in array order and builds a Bt, which throws if any of them
     * is null.
     */
    public static final class Mapper implements ResponseFieldMapper<Bt> {
      @Override
      public Bt map(ResponseReader reader) {
        final RealResponseReader responseReader = (RealResponseReader) reader;
        String __typename = responseReader.readString($responseFields[0]);
        String di = responseReader.readString($responseFields[1]);
        String legacy = responseReader.readString($responseFields[2]);
        return new Bt(__typename, di, legacy);
      }
    }
  }

  /**
   * An addon attached to a plan; unlike the plan itself, every field here is required.
   */
  public static class DefaultAddon {
    public static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forInt("billingCycleMonths", "billingCycleMonths", null, false, Collections.emptyList()),
      ResponseField.forString("braintreeId", "braintreeId", null, false, Collections.emptyList()),
      ResponseField.forString("currency", "currency", null, false, Collections.emptyList()),
      ResponseField.forDouble("price", "price", null, false, Collections.emptyList()),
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
     * billingCycleMonths is a primitive int here, while the plan's field of the same name is an
     * optional Integer.
     */
    public DefaultAddon(String __typename, int billingCycleMonths, String braintreeId,
        String currency, double price, String title) {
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
        $toString = "DefaultAddon{"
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
      if (o instanceof DefaultAddon) {
        DefaultAddon that = (DefaultAddon) o;
        // All reference fields are non-null after construction, so each is compared directly;
        // price uses its bit pattern as in the plan.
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
        h ^= __typename.hashCode();
        h *= 1000003;
        // The int goes in as its own hash, for example 12 months XORs 12 into h.
        h ^= billingCycleMonths;
        h *= 1000003;
        h ^= braintreeId.hashCode();
        h *= 1000003;
        h ^= currency.hashCode();
        h *= 1000003;
        h ^= Double.valueOf(price).hashCode();
        h *= 1000003;
        h ^= title.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<DefaultAddon> {
      @Override
      public DefaultAddon map(ResponseReader reader) {
        final RealResponseReader responseReader = (RealResponseReader) reader;
        String __typename = responseReader.readString($responseFields[0]);
        // Unboxed into int, so a null from the reader throws NullPointerException.
        int billingCycleMonths = responseReader.readInt($responseFields[1]);
        String braintreeId = responseReader.readString($responseFields[2]);
        String currency = responseReader.readString($responseFields[3]);
        double price = responseReader.readDouble($responseFields[4]);
        String title = responseReader.readString($responseFields[5]);
        return new DefaultAddon(__typename, billingCycleMonths, braintreeId, currency, price, title);
      }
    }
  }

  /**
   * Optional capacity settings on a plan; its own fields are all required.
   */
  public static class HostingThreshold {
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
     * Only __typename needs a null check; the other two parameters are primitives and cannot be
     * null.
     */
    public HostingThreshold(String __typename, double percentageOfCapacity,
        int maxHostingThreshold) {
      Utils.checkNotNull(__typename, "__typename == null");
      this.__typename = __typename;
      this.percentageOfCapacity = percentageOfCapacity;
      this.maxHostingThreshold = maxHostingThreshold;
    }

    public String __typename() {
      return this.__typename;
    }

    public double percentageOfCapacity() {
      return this.percentageOfCapacity;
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
        // The double is compared by bit pattern so that equals stays consistent with the
        // Double.hashCode used in hashCode.
        return this.__typename.equals(that.__typename)
         && Double.doubleToLongBits(this.percentageOfCapacity) == Double.doubleToLongBits(that.percentageOfCapacity)
         && this.maxHostingThreshold == that.maxHostingThreshold;
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        // Boxing only to reach Double.hashCode, which folds the 64-bit pattern into an int.
        h ^= Double.valueOf(percentageOfCapacity).hashCode();
        h *= 1000003;
        h ^= maxHostingThreshold;
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reads the three fields in array order; a null for either numeric field fails on unboxing
     * into its primitive local.
     */
    public static final class Mapper implements ResponseFieldMapper<HostingThreshold> {
      @Override
      public HostingThreshold map(ResponseReader reader) {
        final RealResponseReader responseReader = (RealResponseReader) reader;
        String __typename = responseReader.readString($responseFields[0]);
        double percentageOfCapacity = responseReader.readDouble($responseFields[1]);
        int maxHostingThreshold = responseReader.readInt($responseFields[2]);
        return new HostingThreshold(__typename, percentageOfCapacity, maxHostingThreshold);
      }
    }
  }
}
