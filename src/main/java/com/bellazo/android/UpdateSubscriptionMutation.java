/*
 * Sends a GraphQL mutation that changes the user's subscription and turns the reply into immutable
 * Java objects. Callers build an instance through Builder or the public constructor. The four
 * arguments become a Variables object, whose valueMap and marshaller both leave out isTrial and
 * promocode when their Input wrapper is not defined. QUERY_DOCUMENT, OPERATION_ID and
 * OPERATION_NAME describe the request. responseFieldMapper hands back a Data.Mapper whose nested
 * mappers read the reply field by field, by position in each class's $responseFields, into
 * UpdateSubscription, PendingSubscription, Plan, Bt, HostingThreshold and Addon. Each result class
 * checks its required fields in its constructor and caches toString and hashCode in transient
 * volatile fields after first use.
 */
package com.bellazo.android;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.Mutation;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.apollographql.apollo.api.internal.Utils;
import com.apollographql.apollo.internal.response.RealResponseReader;
import com.apollographql.apollo.api.ResponseField;
import com.bellazo.android.type.ModalNotificationType;
import com.bellazo.android.type.UserSubscriptionStatus;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;


/**
 * Update the UserSubscription of the user
 */
public final class UpdateSubscriptionMutation implements Mutation<UpdateSubscriptionMutation.Data, UpdateSubscriptionMutation.Data, UpdateSubscriptionMutation.Variables> {
  /**
   * Opaque identifier that operationId() returns unchanged; nothing in this class reads or parses
   * it.
   */
  public static final String OPERATION_ID = "1c40d09563849e78c52e3bb2f2079919a1ae16d35ce092da6b2c2d0b321f6d26";

  /**
   * The text returned by queryDocument(). Each level of the selection has a matching ResponseField
   * array in the class that reads it, in the same order, and each Mapper reads those arrays by
   * position. Adding or reordering a selected field therefore means updating both the array and
   * the indices used in that class's map method.
   */
  public static final String QUERY_DOCUMENT = "mutation UpdateSubscription($addons: [String]!, $isTrial: Boolean, $planId: String!, $promocode: String) {\n"
      + "  updateSubscription(addons: $addons, isTrial: $isTrial, planId: $planId, promocode: $promocode) {\n"
      + "    __typename\n"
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
      + "    totalUserUsedSpace\n"
      + "    trialExpDate\n"
      + "  }\n"
      + "}";

  /**
   * The name returned here matches the name after the word mutation in QUERY_DOCUMENT, and this
   * one shared instance is returned by every call to name().
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override public String name() {
      return "UpdateSubscription";
    }
  };

  /**
   * Built once in the constructor and returned by variables() for the life of this mutation; it is
   * the only instance state the class holds.
   */
  private final UpdateSubscriptionMutation.Variables variables;

  /**
   * Builder.build passes its fields here, so unset optional inputs arrive as Input.absent() rather
   * than null. Callers using this constructor directly must pass Input.absent() themselves to
   * leave an optional variable out.
   */
  public UpdateSubscriptionMutation(List<String> addons,
      Input<Boolean> isTrial, String planId,
      Input<String> promocode) {
    // All four arguments are checked here, including the wrappers, so Variables and its marshaller
    // can read isTrial.defined and promocode.defined without a null guard.
    Utils.checkNotNull(addons, "addons == null");
    Utils.checkNotNull(isTrial, "isTrial == null");
    Utils.checkNotNull(planId, "planId == null");
    Utils.checkNotNull(promocode, "promocode == null");
    variables = new UpdateSubscriptionMutation.Variables(addons, isTrial, planId, promocode);
  }

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  /**
   * The data type and the wrapped type of this mutation are both Data, so there is nothing to
   * convert and the argument is returned as is.
   */
  @Override
  public UpdateSubscriptionMutation.Data wrapData(UpdateSubscriptionMutation.Data data) {
    return data;
  }

  @Override
  public UpdateSubscriptionMutation.Variables variables() {
    return variables;
  }

  /**
   * A new Data.Mapper is created on each call, and its field initializers build the whole tree of
   * child mappers for UpdateSubscription, PendingSubscription, Plan, Addon, Bt and
   * HostingThreshold. Mappers from separate calls therefore share no objects.
   */
  @Override
  public ResponseFieldMapper<UpdateSubscriptionMutation.Data> responseFieldMapper() {
    return new Data.Mapper();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * Each call returns a fresh Builder in which addons and planId start null and the two optional
   * inputs start absent.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Every setter returns this so calls can be chained, for example
   * builder().addons(list).planId("p").build(); nothing is validated until build() or the Input
   * setters run.
   */
  public static final class Builder {
    /**
     * The list is stored by reference here and again in Variables, so the marshaller iterates
     * whatever the list holds at the time marshal runs.
     */
    private List<String> addons;

    /**
     * Both optional inputs start as Input.absent(), so build() succeeds without them.
     */
    private Input<Boolean> isTrial = Input.absent();

    /**
     * Required like addons; build() throws if this is still null.
     */
    private String planId;

    /**
     * Left absent when promocode is never set, so the key is missing from valueMap and is not
     * written by the marshaller.
     */
    private Input<String> promocode = Input.absent();

    /**
     * A null list is accepted here and rejected only later, by build().
     */
    public Builder addons(List<String> addons) {
      this.addons = addons;
      return this;
    }

    /**
     * This wraps a plain value through Input.fromNullable. Use isTrialInput to pass a ready-made wrapper
     * instead.
     */
    public Builder isTrial(Boolean isTrial) {
      // Input.fromNullable marks the input as defined even for null, so isTrial(null) makes the
      // variable be sent with a null value, whereas never calling this leaves it absent and
      // unsent.
      this.isTrial = Input.fromNullable(isTrial);
      return this;
    }

    /**
     * Use this to pass a prepared wrapper, including Input.absent() to undo an earlier isTrial
     * call; a null wrapper is rejected at once rather than at build().
     */
    public Builder isTrialInput(Input<Boolean> isTrial) {
      Utils.checkNotNull(isTrial, "isTrial == null");
      this.isTrial = isTrial;
      return this;
    }

    public Builder planId(String planId) {
      this.planId = planId;
      return this;
    }

    public Builder promocode(String promocode) {
      // As with isTrial, promocode(null) yields a defined input holding null, so "promocode"
      // appears in valueMap mapped to null and goes to the marshaller, unlike a promocode that was
      // never set.
      this.promocode = Input.fromNullable(promocode);
      return this;
    }

    /**
     * Mirrors isTrialInput: a null wrapper is rejected immediately, and any other wrapper is
     * stored as given, which is the way to reset promocode to absent.
     */
    public Builder promocodeInput(Input<String> promocode) {
      Utils.checkNotNull(promocode, "promocode == null");
      this.promocode = promocode;
      return this;
    }

    /**
     * Only addons and planId are checked here, because those are the two non-null variables in
     * QUERY_DOCUMENT. isTrial and promocode keep their Input.absent() defaults when unset.
     */
    public UpdateSubscriptionMutation build() {
      Utils.checkNotNull(addons, "addons == null");
      Utils.checkNotNull(planId, "planId == null");
      return new UpdateSubscriptionMutation(addons, isTrial, planId, promocode);
    }
  }

  /**
   * Holds the four argument values in two forms, the raw fields read by the marshaller and a
   * valueMap filled once in the constructor. Both apply the same defined check to the optional
   * inputs, so they include the same keys.
   */
  public static final class Variables extends Operation.Variables {
    private final List<String> addons;

    private final Input<Boolean> isTrial;

    private final String planId;

    private final Input<String> promocode;

    /**
     * transient keeps the map out of Java serialization. It is filled only in the constructor and
     * handed out only as an unmodifiable view.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    /**
     * This constructor does no null checks of its own. Called directly with a null wrapper, it
     * fails with NullPointerException at the first .defined read, and a null addons list is stored
     * and fails only when the marshaller iterates it.
     */
    public Variables(List<String> addons, Input<Boolean> isTrial,
        String planId, Input<String> promocode) {
      this.addons = addons;
      this.isTrial = isTrial;
      this.planId = planId;
      this.promocode = promocode;
      // A LinkedHashMap keeps insertion order, so keys come out as addons, isTrial, planId,
      // promocode. isTrial and promocode are added only when their wrapper's defined flag is set. A
      // builder given only addons and planId, for example, may yield just those two keys.
      this.valueMap.put("addons", addons);
      if (isTrial.defined) {
        this.valueMap.put("isTrial", isTrial.value);
      }
      // planId, like addons, is put without a condition, so these two keys are present in every
      // valueMap.
      this.valueMap.put("planId", planId);
      if (promocode.defined) {
        this.valueMap.put("promocode", promocode.value);
      }
    }

    public List<String> addons() {
      return addons;
    }

    /**
     * Returns the wrapper rather than the value; check its defined flag to tell an unset isTrial
     * from one explicitly set to null.
     */
    public Input<Boolean> isTrial() {
      return isTrial;
    }

    public String planId() {
      return planId;
    }

    /**
     * As with isTrial(), the wrapper's defined flag separates an omitted promocode from an
     * explicit null.
     */
    public Input<String> promocode() {
      return promocode;
    }

    /**
     * Each call wraps the same backing map in a new read-only view, so callers cannot add or
     * remove keys.
     */
    @Override public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    /**
     * A new marshaller is returned on each call. It reads the Variables fields when marshal runs
     * and writes addons, isTrial, planId and promocode in that order, the same key order as
     * valueMap.
     */
    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // The list is written through a ListWriter callback. An empty list is still written as
          // an empty list, because this field has no defined check.
          writer.writeList("addons", new InputFieldWriter.ListWriter() {
            @Override
            public void write(InputFieldWriter.ListItemWriter listItemWriter) throws IOException {
              // Items are written in the list's own iteration order, each as a string.
              for (String $item : Variables.this.addons) {
                listItemWriter.writeString($item);
              }
            }
          });

          // The same defined check as in the constructor, so an absent isTrial is left out
          // entirely, while a defined one is passed to writeBoolean even when its value is null.
          if (Variables.this.isTrial.defined) {
            writer.writeBoolean("isTrial", Variables.this.isTrial.value);
          }

          // Written without a condition because planId is a required variable of the operation.
          writer.writeString("planId", Variables.this.planId);

          // Mirrors the isTrial branch: only a defined promocode is written.
          if (Variables.this.promocode.defined) {
            writer.writeString("promocode", Variables.this.promocode.value);
          }
        }
      };
    }
  }

  /**
   * Represents the result of the mutation
   */
  public static class Data implements Operation.Data {
    /**
     * A single entry describing the root field updateSubscription. It is filled in the static
     * block below, and Data.Mapper reads it at index 0.
     */
    public static final ResponseField[] $responseFields;

    static {
      // Each of the four field arguments is recorded as a small map with kind "Variable" and the
      // variable's name, so its value is taken from the operation variable of that name rather
      // than from a literal, matching updateSubscription(addons: $addons, ...) in QUERY_DOCUMENT.
      // The initial capacities 4 and 2 equal the number of entries put into each map.
      Map<String, Object> arguments = new HashMap<>(4);
      Map<String, Object> addonsArgument = new HashMap<>(2);
      addonsArgument.put("kind", "Variable");
      addonsArgument.put("variableName", "addons");
      arguments.put("addons", Collections.unmodifiableMap(addonsArgument));
      Map<String, Object> isTrialArgument = new HashMap<>(2);
      isTrialArgument.put("kind", "Variable");
      isTrialArgument.put("variableName", "isTrial");
      arguments.put("isTrial", Collections.unmodifiableMap(isTrialArgument));
      Map<String, Object> planIdArgument = new HashMap<>(2);
      planIdArgument.put("kind", "Variable");
      planIdArgument.put("variableName", "planId");
      arguments.put("planId", Collections.unmodifiableMap(planIdArgument));
      Map<String, Object> promocodeArgument = new HashMap<>(2);
      promocodeArgument.put("kind", "Variable");
      promocodeArgument.put("variableName", "promocode");
      arguments.put("promocode", Collections.unmodifiableMap(promocodeArgument));
      // The root object is marked non-nullable (false) and carries the argument map wrapped as
      // read-only, with no conditions attached.
      $responseFields = new ResponseField[] {
        ResponseField.forObject("updateSubscription", "updateSubscription", Collections.unmodifiableMap(arguments), false, Collections.emptyList())
      };
    }

    /**
     * Update the UserSubscription
     */
    @Deprecated
    public final UpdateSubscription updateSubscription;

    /**
     * Holds the toString result after the first call; null means it has not been built yet.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    /**
     * The cached state is marked by this flag rather than by a sentinel value of $hashCode, so a
     * computed hash of 0 is still cached.
     */
    private transient volatile boolean $hashCodeMemoized;

    public Data(@Deprecated UpdateSubscription updateSubscription) {
      // A null root object is rejected, so a reply whose updateSubscription is null makes
      // Data.Mapper fail here instead of returning a Data.
      this.updateSubscription = Utils.checkNotNull(updateSubscription, "updateSubscription == null");
    }

    /**
     * Update the UserSubscription
     */
    @Deprecated
    public UpdateSubscription updateSubscription() {
      return this.updateSubscription;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
    }

    @Override
    public String toString() {
      // Embeds the nested object's own toString, giving a result shaped like
      // "Data{updateSubscription=UpdateSubscription{__typename=..., ...}}".
      if ($toString == null) {
        $toString = "Data{"
          + "updateSubscription=" + updateSubscription
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      // Two Data objects are equal when their updateSubscription values are equal; no null guard
      // is needed because the constructor forbids null.
      if (o instanceof Data) {
        Data that = (Data) o;
        return this.updateSubscription.equals(that.updateSubscription);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Worked example: h starts at 1, becomes 1 * 1000003 = 1000003, and is then XORed with the
      // child's hash; a child hash of 5 would give 1000003 ^ 5 = 1000006.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= updateSubscription.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Holds one UpdateSubscription.Mapper, which is reused for each map call made on this Mapper.
     */
    public static final class Mapper implements ResponseFieldMapper<Data> {
      public final UpdateSubscription.Mapper updateSubscriptionFieldMapper = new UpdateSubscription.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // The reader is cast to RealResponseReader, so any other ResponseReader implementation fails here with a
        // ClassCastException.
        final UpdateSubscription updateSubscription = (UpdateSubscription) ((RealResponseReader) reader).readObject($responseFields[0], new ResponseReader.ObjectReader() {
          @Override
          public Object read(ResponseReader reader) {
            // Called back with a reader for the nested object; the Object it returns is cast back
            // to UpdateSubscription above.
            return updateSubscriptionFieldMapper.map(reader);
          }
        });

        // If readObject produced null for the root object, this constructor throws through
        // Utils.checkNotNull.
        return new Data(updateSubscription);
      }
    }
  }

  /**
   * The subscription of the user
   */
  public static class UpdateSubscription {
    /**
     * Positions 0 to 9 follow the order of the updateSubscription selection in QUERY_DOCUMENT and
     * are read by index in Mapper.map. The boolean argument marks a field nullable. expDate,
     * pendingSubscription, recurring, subscriptionStatus and trialExpDate are true and stored in
     * reference types that can hold null; the other five are false.
     */
    public static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forString("expDate", "expDate", null, true, Collections.emptyList()),
      ResponseField.forBoolean("isTrial", "isTrial", null, false, Collections.emptyList()),
      ResponseField.forList("notifications", "notifications", null, false, Collections.emptyList()),
      ResponseField.forObject("pendingSubscription", "pendingSubscription", null, true, Collections.emptyList()),
      ResponseField.forObject("plan", "plan", null, false, Collections.emptyList()),
      ResponseField.forBoolean("recurring", "recurring", null, true, Collections.emptyList()),
      ResponseField.forString("subscriptionStatus", "subscriptionStatus", null, true, Collections.emptyList()),
      ResponseField.forDouble("totalUserUsedSpace", "totalUserUsedSpace", null, false, Collections.emptyList()),
      ResponseField.forString("trialExpDate", "trialExpDate", null, true, Collections.emptyList())
    };

    /**
     * Name of the GraphQL type of this object, requested at every level of QUERY_DOCUMENT; it must
     * be non-null here.
     */
    public final String __typename;

    /**
     * Expiration date for the subscription
     */
    public final String expDate;

    /**
     * Whether it's a trial subscription or not
     */
    public final boolean isTrial;

    /**
     * Required list whose items are enum values converted from strings in Mapper.map; the
     * constructor rejects a null list but does not look at its items.
     */
    public final List<ModalNotificationType> notifications;

    /**
     * May be null, since its ResponseField is marked nullable; equals and hashCode treat null as a
     * distinct value.
     */
    public final PendingSubscription pendingSubscription;

    public final Plan plan;

    /**
     * Whether the subscription is recurring
     */
    public final Boolean recurring;

    /**
     * Status of the user subscription account
     */
    public final UserSubscriptionStatus subscriptionStatus;

    /**
     * A primitive double, so it cannot hold null: a null in the reply throws NullPointerException
     * while readDouble's result is unboxed in Mapper.map.
     */
    public final double totalUserUsedSpace;

    /**
     * Expiration date for the trial subscription
     */
    public final String trialExpDate;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * The constructor checks __typename, notifications and plan for null. The nullable fields and
     * the primitives are stored as given.
     */
    public UpdateSubscription(String __typename, String expDate,
        boolean isTrial, List<ModalNotificationType> notifications,
        PendingSubscription pendingSubscription, Plan plan,
        Boolean recurring, UserSubscriptionStatus subscriptionStatus,
        double totalUserUsedSpace, String trialExpDate) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.expDate = expDate;
      this.isTrial = isTrial;
      this.notifications = Utils.checkNotNull(notifications, "notifications == null");
      this.pendingSubscription = pendingSubscription;
      this.plan = Utils.checkNotNull(plan, "plan == null");
      this.recurring = recurring;
      this.subscriptionStatus = subscriptionStatus;
      this.totalUserUsedSpace = totalUserUsedSpace;
      this.trialExpDate = trialExpDate;
    }

    public String __typename() {
      return this.__typename;
    }

    /**
     * Expiration date for the subscription
     */
    public String expDate() {
      return this.expDate;
    }

    /**
     * Whether it's a trial subscription or not
     */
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

    /**
     * Whether the subscription is recurring
     */
    public Boolean recurring() {
      return this.recurring;
    }

    /**
     * Status of the user subscription account
     */
    public UserSubscriptionStatus subscriptionStatus() {
      return this.subscriptionStatus;
    }

    public double totalUserUsedSpace() {
      return this.totalUserUsedSpace;
    }

    /**
     * Expiration date for the trial subscription
     */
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
        // Embeds the nested objects' own toString output, so the plan appears as Plan{...} inside
        // this string.
        $toString = "UpdateSubscription{"
          + "__typename=" + __typename + ", "
          + "expDate=" + expDate + ", "
          + "isTrial=" + isTrial + ", "
          + "notifications=" + notifications + ", "
          + "pendingSubscription=" + pendingSubscription + ", "
          + "plan=" + plan + ", "
          + "recurring=" + recurring + ", "
          + "subscriptionStatus=" + subscriptionStatus + ", "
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
      if (o instanceof UpdateSubscription) {
        UpdateSubscription that = (UpdateSubscription) o;
        // Nullable fields are compared with a null-aware ternary. totalUserUsedSpace is compared
        // through Double.doubleToLongBits, so two NaN values count as equal while 0.0 and -0.0 do
        // not.
        return this.__typename.equals(that.__typename)
         && ((this.expDate == null) ? (that.expDate == null) : this.expDate.equals(that.expDate))
         && this.isTrial == that.isTrial
         && this.notifications.equals(that.notifications)
         && ((this.pendingSubscription == null) ? (that.pendingSubscription == null) : this.pendingSubscription.equals(that.pendingSubscription))
         && this.plan.equals(that.plan)
         && ((this.recurring == null) ? (that.recurring == null) : this.recurring.equals(that.recurring))
         && ((this.subscriptionStatus == null) ? (that.subscriptionStatus == null) : this.subscriptionStatus.equals(that.subscriptionStatus))
         && Double.doubleToLongBits(this.totalUserUsedSpace) == Double.doubleToLongBits(that.totalUserUsedSpace)
         && ((this.trialExpDate == null) ? (that.trialExpDate == null) : this.trialExpDate.equals(that.trialExpDate));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Each step multiplies by 1000003 and XORs in the next field's hash, letting int overflow
      // wrap around. Null fields add 0, booleans add Boolean.hashCode (1231 for true, 1237 for
      // false), and the double uses Double.hashCode, which agrees with the doubleToLongBits test
      // in equals.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (expDate == null) ? 0 : expDate.hashCode();
        h *= 1000003;
        h ^= Boolean.valueOf(isTrial).hashCode();
        h *= 1000003;
        h ^= notifications.hashCode();
        h *= 1000003;
        h ^= (pendingSubscription == null) ? 0 : pendingSubscription.hashCode();
        h *= 1000003;
        h ^= plan.hashCode();
        h *= 1000003;
        h ^= (recurring == null) ? 0 : recurring.hashCode();
        h *= 1000003;
        h ^= (subscriptionStatus == null) ? 0 : subscriptionStatus.hashCode();
        h *= 1000003;
        h ^= Double.valueOf(totalUserUsedSpace).hashCode();
        h *= 1000003;
        h ^= (trialExpDate == null) ? 0 : trialExpDate.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reads the ten fields in array order and builds the object. Both child mappers are created
     * once per Mapper and reused for every nested object it reads.
     */
    public static final class Mapper implements ResponseFieldMapper<UpdateSubscription> {
      public final PendingSubscription.Mapper pendingSubscriptionFieldMapper = new PendingSubscription.Mapper();

      public final Plan.Mapper planFieldMapper = new Plan.Mapper();

      @Override
      public UpdateSubscription map(ResponseReader reader) {
        // The same cast as in Data.Mapper. Every Mapper in this file needs the reader to be an
        // RealResponseReader.
        final RealResponseReader responseReader = (RealResponseReader) reader;
        final String __typename = responseReader.readString($responseFields[0]);
        final String expDate = responseReader.readString($responseFields[1]);
        // The Boolean from readBoolean is unboxed into a primitive, so a null isTrial throws
        // NullPointerException here, before the constructor runs.
        final boolean isTrial = responseReader.readBoolean($responseFields[2]);
        final List<ModalNotificationType> notifications = responseReader.readList($responseFields[3], new ResponseReader.ListReader() {
          @Override
          public Object read(ResponseReader.ListItemReader listItemReader) {
            // Each list item is read through ResponseReader.ListItemReader and converted with
            // ModalNotificationType.safeValueOf.
            return ModalNotificationType.safeValueOf(listItemReader.readString());
          }
        });
        // The anonymous ObjectReader returns Object, hence the cast. A nullable
        // pendingSubscription that comes back null is passed on as null.
        final PendingSubscription pendingSubscription = (PendingSubscription) responseReader.readObject($responseFields[4], new ResponseReader.ObjectReader() {
          @Override
          public Object read(ResponseReader reader) {
            return pendingSubscriptionFieldMapper.map(reader);
          }
        });
        final Plan plan = (Plan) responseReader.readObject($responseFields[5], new ResponseReader.ObjectReader() {
          @Override
          public Object read(ResponseReader reader) {
            return planFieldMapper.map(reader);
          }
        });
        // recurring stays a boxed Boolean, so a null from the reply passes straight through to the
        // constructor.
        final Boolean recurring = responseReader.readBoolean($responseFields[6]);
        final UserSubscriptionStatus subscriptionStatus;
        // The raw string is converted only when present; a missing status stays null instead of
        // being handed to safeValueOf.
        String subscriptionStatusRawValue = responseReader.readString($responseFields[7]);
        subscriptionStatus = subscriptionStatusRawValue != null ? UserSubscriptionStatus.safeValueOf(subscriptionStatusRawValue) : null;
        // Unboxed into a primitive double, so a null value throws here, as with isTrial.
        final double totalUserUsedSpace = responseReader.readDouble($responseFields[8]);
        final String trialExpDate = responseReader.readString($responseFields[9]);
        // Arguments are given in the constructor's parameter order, which is also the order of
        // $responseFields.
        return new UpdateSubscription(__typename, expDate, isTrial, notifications, pendingSubscription, plan, recurring, subscriptionStatus, totalUserUsedSpace, trialExpDate);
      }
    }
  }

  /**
   * A subscription that has not started yet
   */
  public static class PendingSubscription {
    /**
     * All three fields are non-nullable, and the constructor checks each of them.
     */
    public static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forString("planId", "planId", null, false, Collections.emptyList()),
      ResponseField.forString("startDate", "startDate", null, false, Collections.emptyList())
    };

    public final String __typename;

    /**
     * Identifier of the plan
     */
    public final String planId;

    /**
     * Start date for the subscription
     */
    public final String startDate;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Any null argument throws from Utils.checkNotNull, so a pending subscription in the reply
     * must carry both planId and startDate.
     */
    public PendingSubscription(String __typename, String planId,
        String startDate) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.planId = Utils.checkNotNull(planId, "planId == null");
      this.startDate = Utils.checkNotNull(startDate, "startDate == null");
    }

    public String __typename() {
      return this.__typename;
    }

    /**
     * Identifier of the plan
     */
    public String planId() {
      return this.planId;
    }

    /**
     * Start date for the subscription
     */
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
      if (o instanceof PendingSubscription) {
        PendingSubscription that = (PendingSubscription) o;
        // All three fields are guaranteed non-null, so they are compared with equals directly,
        // without null guards.
        return this.__typename.equals(that.__typename)
         && this.planId.equals(that.planId)
         && this.startDate.equals(that.startDate);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Same scheme as the other classes: h = ((1000003 ^ typeHash) * 1000003 ^ planIdHash) *
      // 1000003 ^ startDateHash, with int overflow wrapping.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= planId.hashCode();
        h *= 1000003;
        h ^= startDate.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reads the three strings in array order; a null in any of them is caught by the constructor
     * rather than here.
     */
    public static final class Mapper implements ResponseFieldMapper<PendingSubscription> {
      @Override
      public PendingSubscription map(ResponseReader reader) {
        final RealResponseReader responseReader = (RealResponseReader) reader;
        final String __typename = responseReader.readString($responseFields[0]);
        final String planId = responseReader.readString($responseFields[1]);
        final String startDate = responseReader.readString($responseFields[2]);
        return new PendingSubscription(__typename, planId, startDate);
      }
    }
  }

  /**
   * The plan of the subscription
   */
  public static class Plan {
    /**
     * Sixteen entries in the order of the plan selection in QUERY_DOCUMENT. Only
     * billingCycleMonths, hostingThreshold, maxImagesCount and maxSpace are marked nullable; they
     * map to the Integer, HostingThreshold, Integer and Double fields, and every other entry is
     * required.
     */
    public static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forList("addons", "addons", null, false, Collections.emptyList()),
      ResponseField.forBoolean("ads", "ads", null, false, Collections.emptyList()),
      ResponseField.forInt("billingCycleMonths", "billingCycleMonths", null, true, Collections.emptyList()),
      ResponseField.forObject("bt", "bt", null, false, Collections.emptyList()),
      ResponseField.forString("currency", "currency", null, false, Collections.emptyList()),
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

    /**
     * Addons available for the current plan
     */
    public final List<Addon> addons;

    /**
     * Does the plan include ads?
     */
    public final boolean ads;

    /**
     * Number of months in a billing cycle of the plan
     */
    public final Integer billingCycleMonths;

    /**
     * Braintree information of the plan
     */
    public final Bt bt;

    /**
     * Currency code
     */
    public final String currency;

    /**
     * Can images be downloaded
     */
    public final boolean downloadOrigin;

    /**
     * Nullable nested object; equals, hashCode and toString all handle a null value.
     */
    public final HostingThreshold hostingThreshold;

    /**
     * Maximum limit for the amount of images
     */
    public final Integer maxImagesCount;

    /**
     * Max storage space
     */
    public final Double maxSpace;

    /**
     * Is nsfw upload enabled for the plan
     */
    public final boolean nsfwUpload;

    /**
     * Identifier of the plan
     */
    public final String planId;

    /**
     * Cost of the plan
     */
    public final double price;

    /**
     * Can the user choose to privately share Albums
     */
    public final boolean sharePrivate;

    /**
     * The name that identifies the plan
     */
    public final String title;

    /**
     * Length of the trial period
     */
    public final int trialPeriod;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * The constructor rejects null for __typename, addons, bt, currency, planId and title. The
     * four nullable fields and all primitives are taken as given.
     */
    public Plan(String __typename, List<Addon> addons, boolean ads,
        Integer billingCycleMonths, Bt bt, String currency,
        boolean downloadOrigin, HostingThreshold hostingThreshold,
        Integer maxImagesCount, Double maxSpace, boolean nsfwUpload,
        String planId, double price, boolean sharePrivate, String title,
        int trialPeriod) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.addons = Utils.checkNotNull(addons, "addons == null");
      this.ads = ads;
      this.billingCycleMonths = billingCycleMonths;
      this.bt = Utils.checkNotNull(bt, "bt == null");
      this.currency = Utils.checkNotNull(currency, "currency == null");
      this.downloadOrigin = downloadOrigin;
      this.hostingThreshold = hostingThreshold;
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
      return this.__typename;
    }

    /**
     * Addons available for the current plan
     */
    public List<Addon> addons() {
      return this.addons;
    }

    /**
     * Does the plan include ads?
     */
    public boolean ads() {
      return this.ads;
    }

    /**
     * Number of months in a billing cycle of the plan
     */
    public Integer billingCycleMonths() {
      return this.billingCycleMonths;
    }

    /**
     * Braintree information of the plan
     */
    public Bt bt() {
      return this.bt;
    }

    /**
     * Currency code
     */
    public String currency() {
      return this.currency;
    }

    /**
     * Can images be downloaded
     */
    public boolean downloadOrigin() {
      return this.downloadOrigin;
    }

    public HostingThreshold hostingThreshold() {
      return this.hostingThreshold;
    }

    /**
     * Maximum limit for the amount of images
     */
    public Integer maxImagesCount() {
      return this.maxImagesCount;
    }

    /**
     * Max storage space
     */
    public Double maxSpace() {
      return this.maxSpace;
    }

    /**
     * Is nsfw upload enabled for the plan
     */
    public boolean nsfwUpload() {
      return this.nsfwUpload;
    }

    /**
     * Identifier of the plan
     */
    public String planId() {
      return this.planId;
    }

    /**
     * Cost of the plan
     */
    public double price() {
      return this.price;
    }

    /**
     * Can the user choose to privately share Albums
     */
    public boolean sharePrivate() {
      return this.sharePrivate;
    }

    /**
     * The name that identifies the plan
     */
    public String title() {
      return this.title;
    }

    /**
     * Length of the trial period
     */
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
        // Uses == for the boolean and int fields, null-aware checks for the four nullable fields,
        // and doubleToLongBits for price, so prices of 0.0 and -0.0 compare unequal.
        return this.__typename.equals(that.__typename)
         && this.addons.equals(that.addons)
         && this.ads == that.ads
         && ((this.billingCycleMonths == null) ? (that.billingCycleMonths == null) : this.billingCycleMonths.equals(that.billingCycleMonths))
         && this.bt.equals(that.bt)
         && this.currency.equals(that.currency)
         && this.downloadOrigin == that.downloadOrigin
         && ((this.hostingThreshold == null) ? (that.hostingThreshold == null) : this.hostingThreshold.equals(that.hostingThreshold))
         && ((this.maxImagesCount == null) ? (that.maxImagesCount == null) : this.maxImagesCount.equals(that.maxImagesCount))
         && ((this.maxSpace == null) ? (that.maxSpace == null) : this.maxSpace.equals(that.maxSpace))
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
      // The int trialPeriod is XORed in directly, which gives the same value as Integer.hashCode.
      // Nullable fields contribute 0 when null.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= addons.hashCode();
        h *= 1000003;
        h ^= Boolean.valueOf(ads).hashCode();
        h *= 1000003;
        h ^= (billingCycleMonths == null) ? 0 : billingCycleMonths.hashCode();
        h *= 1000003;
        h ^= bt.hashCode();
        h *= 1000003;
        h ^= currency.hashCode();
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
        h ^= Double.valueOf(price).hashCode();
        h *= 1000003;
        h ^= Boolean.valueOf(sharePrivate).hashCode();
        h *= 1000003;
        h ^= title.hashCode();
        h *= 1000003;
        h ^= trialPeriod;
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Owns one child mapper each for addons, bt and hostingThreshold, reused across every map call
     * on this Mapper.
     */
    public static final class Mapper implements ResponseFieldMapper<Plan> {
      public final Addon.Mapper addonFieldMapper = new Addon.Mapper();

      public final Bt.Mapper btFieldMapper = new Bt.Mapper();

      public final HostingThreshold.Mapper hostingThresholdFieldMapper = new HostingThreshold.Mapper();

      @Override
      public Plan map(ResponseReader reader) {
        final RealResponseReader responseReader = (RealResponseReader) reader;
        final String __typename = responseReader.readString($responseFields[0]);
        // Each list item is a nested object, so it is read through listItemReader.readObject
        // rather than a scalar read; the list keeps the reply's item order.
        final List<Addon> addons = responseReader.readList($responseFields[1], new ResponseReader.ListReader() {
          @Override
          public Object read(ResponseReader.ListItemReader listItemReader) {
            // A fresh addonReader is made for every list item, and its result is cast to Addon.
            ResponseReader.ObjectReader<Addon> addonReader = r -> addonFieldMapper.map(r);
            return (Addon) listItemReader.readObject(addonReader);
          }
        });
        // ads, downloadOrigin, nsfwUpload, sharePrivate, price and trialPeriod are primitives. A
        // null in any of them throws NullPointerException on unboxing in this method, before the
        // Plan constructor is reached.
        final boolean ads = responseReader.readBoolean($responseFields[2]);
        final Integer billingCycleMonths = responseReader.readInt($responseFields[3]);
        // bt is required: if readObject yields null, the Plan constructor rejects it.
        final Bt bt = (Bt) responseReader.readObject($responseFields[4], new ResponseReader.ObjectReader() {
          @Override
          public Object read(ResponseReader reader) {
            return btFieldMapper.map(reader);
          }
        });
        final String currency = responseReader.readString($responseFields[5]);
        final boolean downloadOrigin = responseReader.readBoolean($responseFields[6]);
        // hostingThreshold is nullable, so a null result is stored as is.
        final HostingThreshold hostingThreshold = (HostingThreshold) responseReader.readObject($responseFields[7], new ResponseReader.ObjectReader() {
          @Override
          public Object read(ResponseReader reader) {
            return hostingThresholdFieldMapper.map(reader);
          }
        });
        final Integer maxImagesCount = responseReader.readInt($responseFields[8]);
        // maxSpace stays a boxed Double, so a null value passes through, unlike price below.
        final Double maxSpace = responseReader.readDouble($responseFields[9]);
        final boolean nsfwUpload = responseReader.readBoolean($responseFields[10]);
        final String planId = responseReader.readString($responseFields[11]);
        final double price = responseReader.readDouble($responseFields[12]);
        final boolean sharePrivate = responseReader.readBoolean($responseFields[13]);
        final String title = responseReader.readString($responseFields[14]);
        // Both billingCycleMonths and trialPeriod are read with readInt. trialPeriod is stored as int
        // because its field is marked false, while billingCycleMonths stays a nullable Integer.
        final int trialPeriod = responseReader.readInt($responseFields[15]);
        return new Plan(__typename, addons, ads, billingCycleMonths, bt, currency, downloadOrigin, hostingThreshold, maxImagesCount, maxSpace, nsfwUpload, planId, price, sharePrivate, title, trialPeriod);
      }
    }
  }

  /**
   * Braintree information of the plan
   */
  public static class Bt {
    /**
     * Three required strings in the order of the bt selection in QUERY_DOCUMENT, read by index in
     * Mapper.map.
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

    /**
     * Each of the three strings is checked, so a bt object in the reply must carry all of them.
     */
    public Bt(String __typename, String di, String legacy) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.di = Utils.checkNotNull(di, "di == null");
      this.legacy = Utils.checkNotNull(legacy, "legacy == null");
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
        // All fields are non-null, so plain equals calls are enough.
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
     * Reads the three strings in array order and leaves null checking to the constructor.
     */
    public static final class Mapper implements ResponseFieldMapper<Bt> {
      @Override
      public Bt map(ResponseReader reader) {
        final RealResponseReader responseReader = (RealResponseReader) reader;
        final String __typename = responseReader.readString($responseFields[0]);
        final String di = responseReader.readString($responseFields[1]);
        final String legacy = responseReader.readString($responseFields[2]);
        return new Bt(__typename, di, legacy);
      }
    }
  }

  /**
   * Holds the type name and one required int from the hostingThreshold selection. The Plan field
   * that holds it may be null, but this class's own fields are not.
   */
  public static class HostingThreshold {
    public static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forInt("maxHostingThreshold", "maxHostingThreshold", null, false, Collections.emptyList())
    };

    public final String __typename;

    /**
     * A primitive int, so a null in the reply fails on unboxing in Mapper.map before reaching the
     * constructor.
     */
    public final int maxHostingThreshold;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public HostingThreshold(String __typename, int maxHostingThreshold) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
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
        return this.__typename.equals(that.__typename)
         && this.maxHostingThreshold == that.maxHostingThreshold;
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Worked form: h = (1000003 ^ typeHash) * 1000003 ^ maxHostingThreshold, with the
      // multiplication wrapping on int overflow.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= maxHostingThreshold;
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<HostingThreshold> {
      @Override
      public HostingThreshold map(ResponseReader reader) {
        final RealResponseReader responseReader = (RealResponseReader) reader;
        final String __typename = responseReader.readString($responseFields[0]);
        // Unboxed into a primitive int, so a null here throws NullPointerException.
        final int maxHostingThreshold = responseReader.readInt($responseFields[1]);
        return new HostingThreshold(__typename, maxHostingThreshold);
      }
    }
  }

  /**
   * One item of Plan.addons. All six of its fields are required, and its billingCycleMonths is a
   * primitive int, unlike the nullable Integer of the same name in Plan.
   */
  public static class Addon {
    public static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forInt("billingCycleMonths", "billingCycleMonths", null, false, Collections.emptyList()),
      ResponseField.forString("braintreeId", "braintreeId", null, false, Collections.emptyList()),
      ResponseField.forString("currency", "currency", null, false, Collections.emptyList()),
      ResponseField.forDouble("price", "price", null, false, Collections.emptyList()),
      ResponseField.forString("title", "title", null, false, Collections.emptyList())
    };

    public final String __typename;

    /**
     * Number of months this addon is paid for
     */
    public final int billingCycleMonths;

    public final String braintreeId;

    /**
     * Currency code
     */
    public final String currency;

    /**
     * Cost of the addon
     */
    public final double price;

    /**
     * Addon title
     */
    public final String title;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * The four strings are checked for null; billingCycleMonths and price are primitives and are
     * stored directly.
     */
    public Addon(String __typename, int billingCycleMonths, String braintreeId,
        String currency, double price, String title) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.billingCycleMonths = billingCycleMonths;
      this.braintreeId = Utils.checkNotNull(braintreeId, "braintreeId == null");
      this.currency = Utils.checkNotNull(currency, "currency == null");
      this.price = price;
      this.title = Utils.checkNotNull(title, "title == null");
    }

    public String __typename() {
      return this.__typename;
    }

    /**
     * Number of months this addon is paid for
     */
    public int billingCycleMonths() {
      return this.billingCycleMonths;
    }

    public String braintreeId() {
      return this.braintreeId;
    }

    /**
     * Currency code
     */
    public String currency() {
      return this.currency;
    }

    /**
     * Cost of the addon
     */
    public double price() {
      return this.price;
    }

    /**
     * Addon title
     */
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
        // price is compared through doubleToLongBits, matching the Double.hashCode step in
        // hashCode.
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

    /**
     * Plan.Mapper calls this once per item of the addons list; it reads the six fields in array
     * order.
     */
    public static final class Mapper implements ResponseFieldMapper<Addon> {
      @Override
      public Addon map(ResponseReader reader) {
        final RealResponseReader responseReader = (RealResponseReader) reader;
        final String __typename = responseReader.readString($responseFields[0]);
        // billingCycleMonths and price are unboxed into primitives, so a null in either throws
        // here rather than in the constructor.
        final int billingCycleMonths = responseReader.readInt($responseFields[1]);
        final String braintreeId = responseReader.readString($responseFields[2]);
        final String currency = responseReader.readString($responseFields[3]);
        final double price = responseReader.readDouble($responseFields[4]);
        final String title = responseReader.readString($responseFields[5]);
        return new Addon(__typename, billingCycleMonths, braintreeId, currency, price, title);
      }
    }
  }
}
