/*
 * Describes one GraphQL mutation for the Apollo client: the operation text, the argument values to
 * send, and how the reply becomes immutable Java objects. A caller fills in the arguments through
 * Builder or the constructor, and both paths end in Variables, which offers them as an ordered map
 * and as a marshaller that writes them out. On the way back, Data.Mapper reads the registerMobile
 * object and passes it to RegisterMobile.Mapper. That mapper passes the subscription to
 * Subscription.Mapper, which hands off to Plan and ThresholdDetails, and Plan in turn to Addon, Bt
 * and HostingThreshold. Each response class lists its fields in a static ResponseField array that
 * its Mapper reads by index, and each caches its toString and hashCode once computed.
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

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;


/**
 * The first two type arguments are both Data, so the raw and the wrapped result share one type and
 * wrapData can return its input unchanged. The only instance field is the Variables object built
 * in the constructor, so a mutation object does not change after construction.
 */
public final class RegisterMobileMutation implements Mutation<RegisterMobileMutation.Data, RegisterMobileMutation.Data, RegisterMobileMutation.Variables> {
  public static final String OPERATION_ID = "50c890df93c71ad4e6ceeb84284dc152314242458c04864c167e5898a38ed429";

  /**
   * The variable list and the selection set must stay in step with the rest of the class. Each
   * $name here is a key in Variables.valueMap and in the marshaller. Each selection block has a
   * response class whose $responseFields array names the same fields in the same order. The six
   * variables marked with ! are exactly the six that Builder.build() checks. A field added to or
   * removed from the text also needs the array, the class fields, the constructor and the Mapper
   * changed, or the parsed object drifts from the reply.
   */
  public static final String QUERY_DOCUMENT = "mutation RegisterMobile($addons: [String]!, $birthDate: String, $email: String!, $firstName: String, $isTrial: Boolean, $lastName: String, $password: String!, $planId: String!, $sex: Sex, $userTypes: [String]!, $username: String!) {\n"
      + "  registerMobile(addons: $addons, birthDate: $birthDate, email: $email, firstName: $firstName, isTrial: $isTrial, lastName: $lastName, password: $password, planId: $planId, sex: $sex, userTypes: $userTypes, username: $username) {\n"
      + "    __typename\n"
      + "    birthDate\n"
      + "    country\n"
      + "    defaultAlbum\n"
      + "    email\n"
      + "    emailStatus\n"
      + "    firstName\n"
      + "    lastName\n"
      + "    subscription {\n"
      + "      __typename\n"
      + "      account\n"
      + "      expDate\n"
      + "      isTrial\n"
      + "      notifications\n"
      + "      plan {\n"
      + "        __typename\n"
      + "        addons {\n"
      + "          __typename\n"
      + "          billingCycleMonths\n"
      + "          braintreeId\n"
      + "          currency\n"
      + "          price\n"
      + "          title\n"
      + "        }\n"
      + "        ads\n"
      + "        allowed\n"
      + "        billingCycleMonths\n"
      + "        bt {\n"
      + "          __typename\n"
      + "          di\n"
      + "          legacy\n"
      + "        }\n"
      + "        currency\n"
      + "        downloadOrigin\n"
      + "        hostingThreshold {\n"
      + "          __typename\n"
      + "          maxHostingThreshold\n"
      + "        }\n"
      + "        maxImagesCount\n"
      + "        maxSpace\n"
      + "        nsfwUpload\n"
      + "        planId\n"
      + "        price\n"
      + "        sharePrivate\n"
      + "        title\n"
      + "        trialPeriod\n"
      + "      }\n"
      + "      recurring\n"
      + "      subscriptionStatus\n"
      + "      thresholdDetails {\n"
      + "        __typename\n"
      + "        maxSpace\n"
      + "        usedSpace\n"
      + "      }\n"
      + "      totalImagesCount\n"
      + "      totalUserUsedSpace\n"
      + "      trialExpDate\n"
      + "    }\n"
      + "    token\n"
      + "    username\n"
      + "    zip\n"
      + "  }\n"
      + "}";

  /**
   * name() returns the name written after "mutation" in QUERY_DOCUMENT. One shared instance serves
   * every mutation object through name().
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "RegisterMobile";
    }
  };

  private final RegisterMobileMutation.Variables variables;

  /**
   * The six required arguments arrive as plain values and the five optional ones (birthDate,
   * firstName, isTrial, lastName, sex) arrive wrapped in Input. The caller can therefore choose
   * between leaving an optional argument out and sending it with a null value.
   */
  public RegisterMobileMutation(List<String> addons, Input<String> birthDate,
      String email, Input<String> firstName, Input<Boolean> isTrial,
      Input<String> lastName, String password, String planId,
      Input<com.bellazo.android.type.Sex> sex,
      List<String> userTypes, String username) {
    // All eleven arguments are guarded with an "== null" message, the optional wrappers included.
    // So a wrapper must never be null even when its value is absent, because the Variables
    // constructor dereferences each wrapper's defined flag without a check of its own.
    Utils.checkNotNull(addons, "addons == null");
    Utils.checkNotNull(birthDate, "birthDate == null");
    Utils.checkNotNull(email, "email == null");
    Utils.checkNotNull(firstName, "firstName == null");
    Utils.checkNotNull(isTrial, "isTrial == null");
    Utils.checkNotNull(lastName, "lastName == null");
    Utils.checkNotNull(password, "password == null");
    Utils.checkNotNull(planId, "planId == null");
    Utils.checkNotNull(sex, "sex == null");
    Utils.checkNotNull(userTypes, "userTypes == null");
    Utils.checkNotNull(username, "username == null");
    // Variables is built only after every check has passed, so a mutation object never exists with
    // an incomplete argument set.
    variables = new RegisterMobileMutation.Variables(addons, birthDate, email, firstName, isTrial, lastName, password, planId, sex, userTypes, username);
  }

  @Override
  public String operationId() {
    // Returns the constant as it stands. It is not derived from QUERY_DOCUMENT at run time, so
    // changing one does not change the other.
    return OPERATION_ID;
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public RegisterMobileMutation.Variables variables() {
    // Always the single Variables instance made in the constructor, so repeated calls return the
    // same object and the same value map.
    return variables;
  }

  @Override
  public ResponseFieldMapper<Data> responseFieldMapper() {
    // Returns a fresh Data.Mapper on each call. Its field initializers build the chain of nested
    // mappers, and map keeps everything it reads in locals, so a mapper carries no state from one
    // parse to the next.
    return new Data.Mapper();
  }

  @Override
  public Data wrapData(Data data) {
    // Identity, because the raw and the wrapped data type are the same class in this operation's
    // type arguments.
    return data;
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  public static Builder builder() {
    // An alternative to the eleven-argument constructor. Arguments can be set in any order and
    // optional ones skipped, with the null checks for required values held back until build().
    return new Builder();
  }

  public static final class Builder {
    /**
     * This required argument and the other five stay null until their setters run. Those setters
     * store whatever they receive, null included, and only build() catches a missing value.
     */
    private List<String> addons;

    /**
     * The optional arguments start from Input.absent(), so build() can succeed without them and never
     * hands a null wrapper to the constructor. The plain setter wraps its value with Input.fromNullable, while
     * the ...Input setter takes a caller-built wrapper and refuses a null one.
     */
    private Input<String> birthDate = Input.absent();

    private String email;

    private Input<String> firstName = Input.absent();

    private Input<Boolean> isTrial = Input.absent();

    private Input<String> lastName = Input.absent();

    private String password;

    private String planId;

    private Input<com.bellazo.android.type.Sex> sex = Input.absent();

    private List<String> userTypes;

    private String username;

    public Builder addons(List<String> addons) {
      this.addons = addons;
      return this;
    }

    /**
     * Passing null here still marks the argument as set, so the mutation sends birthDate with a
     * null value. Never calling this setter keeps the absent default, and then no birthDate key is
     * sent at all. The plain setters for firstName, isTrial, lastName and sex behave the same way.
     */
    public Builder birthDate(String birthDate) {
      this.birthDate = Input.fromNullable(birthDate);
      return this;
    }

    /**
     * Whichever of birthDate and birthDateInput runs last decides the value. Passing
     * Input.absent() here returns the argument to the unset state after an earlier birthDate call.
     */
    public Builder birthDateInput(Input<String> birthDate) {
      Utils.checkNotNull(birthDate, "birthDate == null");
      this.birthDate = birthDate;
      return this;
    }

    public Builder email(String email) {
      this.email = email;
      return this;
    }

    public Builder firstName(String firstName) {
      this.firstName = Input.fromNullable(firstName);
      return this;
    }

    public Builder firstNameInput(Input<String> firstName) {
      Utils.checkNotNull(firstName, "firstName == null");
      this.firstName = firstName;
      return this;
    }

    public Builder isTrial(Boolean isTrial) {
      this.isTrial = Input.fromNullable(isTrial);
      return this;
    }

    public Builder isTrialInput(Input<Boolean> isTrial) {
      Utils.checkNotNull(isTrial, "isTrial == null");
      this.isTrial = isTrial;
      return this;
    }

    public Builder lastName(String lastName) {
      this.lastName = Input.fromNullable(lastName);
      return this;
    }

    public Builder lastNameInput(Input<String> lastName) {
      Utils.checkNotNull(lastName, "lastName == null");
      this.lastName = lastName;
      return this;
    }

    public Builder password(String password) {
      this.password = password;
      return this;
    }

    public Builder planId(String planId) {
      this.planId = planId;
      return this;
    }

    /**
     * The Sex enum value is stored as it is. It becomes its rawValue() string only when the
     * Variables marshaller writes it.
     */
    public Builder sex(com.bellazo.android.type.Sex sex) {
      this.sex = Input.fromNullable(sex);
      return this;
    }

    public Builder sexInput(Input<com.bellazo.android.type.Sex> sex) {
      Utils.checkNotNull(sex, "sex == null");
      this.sex = sex;
      return this;
    }

    public Builder userTypes(List<String> userTypes) {
      this.userTypes = userTypes;
      return this;
    }

    public Builder username(String username) {
      this.username = username;
      return this;
    }

    /**
     * Checks the required values in the same order and with the same messages as the constructor,
     * so a missing one fails here before any Variables object exists. Example: a builder given
     * everything except planId gets past the addons, email and password checks and then throws at
     * planId. The optional wrappers need no check here because they never start out null.
     */
    public RegisterMobileMutation build() {
      Utils.checkNotNull(addons, "addons == null");
      Utils.checkNotNull(email, "email == null");
      Utils.checkNotNull(password, "password == null");
      Utils.checkNotNull(planId, "planId == null");
      Utils.checkNotNull(userTypes, "userTypes == null");
      Utils.checkNotNull(username, "username == null");
      return new RegisterMobileMutation(addons, birthDate, email, firstName, isTrial, lastName, password, planId, sex, userTypes, username);
    }
  }

  /**
   * Holds the arguments in two forms: typed fields read through the accessors, and valueMap,
   * filled once in the constructor. The marshaller reads the fields, not the map, so the two forms
   * are built independently from the same values.
   */
  public static final class Variables extends Operation.Variables {
    private final List<String> addons;

    private final Input<String> birthDate;

    private final String email;

    private final Input<String> firstName;

    private final Input<Boolean> isTrial;

    private final Input<String> lastName;

    private final String password;

    private final String planId;

    private final Input<com.bellazo.android.type.Sex> sex;

    private final List<String> userTypes;

    private final String username;

    /**
     * LinkedHashMap keeps insertion order, so iterating valueMap() yields the keys in the
     * constructor's put order. That order is alphabetical, like the document's variable list.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    /**
     * This constructor does not guard its arguments. It reads each optional wrapper's defined flag
     * directly, so it expects the non-null wrappers that RegisterMobileMutation's constructor
     * guarantees.
     */
    public Variables(List<String> addons, Input<String> birthDate,
        String email, Input<String> firstName, Input<Boolean> isTrial,
        Input<String> lastName, String password, String planId,
        Input<com.bellazo.android.type.Sex> sex,
        List<String> userTypes, String username) {
      this.addons = addons;
      this.birthDate = birthDate;
      this.email = email;
      this.firstName = firstName;
      this.isTrial = isTrial;
      this.lastName = lastName;
      this.password = password;
      this.planId = planId;
      this.sex = sex;
      this.userTypes = userTypes;
      this.username = username;
      // Required keys are always put, so the map holds addons, email, password, planId, userTypes
      // and username, with at most five optional keys between them. Example: a mutation built with
      // only the required arguments gives a map of six entries, and adding builder.birthDate(null)
      // makes a seventh, birthDate mapped to null.
      this.valueMap.put("addons", addons);
      // Each optional argument enters the map only when its wrapper's defined flag is set, and then with
      // its a value, which may itself be null. An unset argument leaves no key at all, while a set
      // one with a null value leaves a key mapped to null. The marshaller below draws the same
      // distinction, so the two views always agree on which optional keys exist.
      if (birthDate.defined) {
        this.valueMap.put("birthDate", birthDate.value);
      }
      this.valueMap.put("email", email);
      if (firstName.defined) {
        this.valueMap.put("firstName", firstName.value);
      }
      if (isTrial.defined) {
        this.valueMap.put("isTrial", isTrial.value);
      }
      if (lastName.defined) {
        this.valueMap.put("lastName", lastName.value);
      }
      this.valueMap.put("password", password);
      this.valueMap.put("planId", planId);
      if (sex.defined) {
        // The map stores the Sex enum object itself, while the marshaller sends its rawValue()
        // string. Code reading valueMap therefore sees a different type for this key than the one
        // that goes over the wire.
        this.valueMap.put("sex", sex.value);
      }
      this.valueMap.put("userTypes", userTypes);
      this.valueMap.put("username", username);
    }

    public List<String> addons() {
      return addons;
    }

    public Input<String> birthDate() {
      return birthDate;
    }

    public String email() {
      return email;
    }

    public Input<String> firstName() {
      return firstName;
    }

    public Input<Boolean> isTrial() {
      return isTrial;
    }

    public Input<String> lastName() {
      return lastName;
    }

    public String password() {
      return password;
    }

    public String planId() {
      return planId;
    }

    public Input<com.bellazo.android.type.Sex> sex() {
      return sex;
    }

    public List<String> userTypes() {
      return userTypes;
    }

    public String username() {
      return username;
    }

    @Override
    public Map<String, Object> valueMap() {
      // An unmodifiable view of the live map, not a copy. The map is filled only in the
      // constructor, so every call sees the same six to eleven entries, and callers cannot add or
      // remove keys through it.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      // Returns a new anonymous marshaller on each call. It reads the final Variables fields
      // directly and keeps no state, so calling marshal again writes the same field names in the
      // same order.
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          // The lists are walked at write time, not copied in the constructor. A change the caller
          // makes to the addons or userTypes list after construction is therefore what gets sent.
          // Each item, including a null one, goes to listItemWriter.writeString as it is, which the
          // [String]! declaration allows for items.
          writer.writeList("addons", new InputFieldWriter.ListWriter() {
            @Override
            public void write(InputFieldWriter.ListItemWriter listItemWriter) throws IOException {
              for (String $item : addons) {
                listItemWriter.writeString($item);
              }
            }
          });
          // These defined tests mirror the constructor's map entries. A defined wrapper holding
          // null is still written: builder.birthDate(null) arrives here as
          // writeString("birthDate", null).
          if (birthDate.defined) {
            writer.writeString("birthDate", birthDate.value);
          }
          writer.writeString("email", email);
          if (firstName.defined) {
            writer.writeString("firstName", firstName.value);
          }
          if (isTrial.defined) {
            // isTrial.value is a Boolean passed on without unboxing, so a defined null is written
            // as null instead of throwing.
            writer.writeBoolean("isTrial", isTrial.value);
          }
          if (lastName.defined) {
            writer.writeString("lastName", lastName.value);
          }
          writer.writeString("password", password);
          writer.writeString("planId", planId);
          if (sex.defined) {
            // The null test is needed because rawValue() is called on the enum. Without it, a sex
            // set through sex(null) would throw here instead of being written as null.
            writer.writeString("sex", sex.value != null ? sex.value.rawValue() : null);
          }
          writer.writeList("userTypes", new InputFieldWriter.ListWriter() {
            @Override
            public void write(InputFieldWriter.ListItemWriter listItemWriter) throws IOException {
              for (String $item : userTypes) {
                listItemWriter.writeString($item);
              }
            }
          });
          writer.writeString("username", username);
        }
      };
    }
  }

  /**
   * Top-level reply holder with one field, registerMobile. Its ResponseField is marked optional
   * (the fourth argument is true), and the constructor does not check it, so it may be null.
   */
  public static class Data implements Operation.Data {
    public static final ResponseField[] $responseFields;

    static {
      // Builds the argument description attached to the registerMobile field. Each entry is a
      // two-key map whose kind is "Variable" and whose variableName is the operation variable of
      // the same name. All eleven arguments appear, optional ones included, whatever Variables
      // ends up holding. The inner and outer maps are wrapped unmodifiable before use, so no later
      // code can change them.
      Map<String, Object> arguments = new HashMap<>(11);
      Map<String, Object> addonsArgument = new HashMap<>(2);
      addonsArgument.put("kind", "Variable");
      addonsArgument.put("variableName", "addons");
      arguments.put("addons", Collections.unmodifiableMap(addonsArgument));
      Map<String, Object> birthDateArgument = new HashMap<>(2);
      birthDateArgument.put("kind", "Variable");
      birthDateArgument.put("variableName", "birthDate");
      arguments.put("birthDate", Collections.unmodifiableMap(birthDateArgument));
      Map<String, Object> emailArgument = new HashMap<>(2);
      emailArgument.put("kind", "Variable");
      emailArgument.put("variableName", "email");
      arguments.put("email", Collections.unmodifiableMap(emailArgument));
      Map<String, Object> firstNameArgument = new HashMap<>(2);
      firstNameArgument.put("kind", "Variable");
      firstNameArgument.put("variableName", "firstName");
      arguments.put("firstName", Collections.unmodifiableMap(firstNameArgument));
      Map<String, Object> isTrialArgument = new HashMap<>(2);
      isTrialArgument.put("kind", "Variable");
      isTrialArgument.put("variableName", "isTrial");
      arguments.put("isTrial", Collections.unmodifiableMap(isTrialArgument));
      Map<String, Object> lastNameArgument = new HashMap<>(2);
      lastNameArgument.put("kind", "Variable");
      lastNameArgument.put("variableName", "lastName");
      arguments.put("lastName", Collections.unmodifiableMap(lastNameArgument));
      Map<String, Object> passwordArgument = new HashMap<>(2);
      passwordArgument.put("kind", "Variable");
      passwordArgument.put("variableName", "password");
      arguments.put("password", Collections.unmodifiableMap(passwordArgument));
      Map<String, Object> planIdArgument = new HashMap<>(2);
      planIdArgument.put("kind", "Variable");
      planIdArgument.put("variableName", "planId");
      arguments.put("planId", Collections.unmodifiableMap(planIdArgument));
      Map<String, Object> sexArgument = new HashMap<>(2);
      sexArgument.put("kind", "Variable");
      sexArgument.put("variableName", "sex");
      arguments.put("sex", Collections.unmodifiableMap(sexArgument));
      Map<String, Object> userTypesArgument = new HashMap<>(2);
      userTypesArgument.put("kind", "Variable");
      userTypesArgument.put("variableName", "userTypes");
      arguments.put("userTypes", Collections.unmodifiableMap(userTypesArgument));
      Map<String, Object> usernameArgument = new HashMap<>(2);
      usernameArgument.put("kind", "Variable");
      usernameArgument.put("variableName", "username");
      arguments.put("username", Collections.unmodifiableMap(usernameArgument));
      // A one-element array. Mapper.map reads element 0 as the registerMobile object, so this
      // array and the mapper must change together.
      $responseFields = new ResponseField[] {
        ResponseField.forObject("registerMobile", "registerMobile", Collections.unmodifiableMap(arguments), true, Collections.emptyList())
      };
    }

    @Deprecated
    public final RegisterMobile registerMobile;

    /**
     * Caches for toString and hashCode. They are volatile, so a value one thread stores is visible
     * to others, and transient, so default Java serialization skips them.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    /**
     * A separate flag is needed because 0 is a valid hash result. Testing $hashCode == 0 instead
     * would recompute whenever the hash happened to be zero.
     */
    private transient volatile boolean $hashCodeMemoized;

    public Data(@Deprecated RegisterMobile registerMobile) {
      this.registerMobile = registerMobile;
    }

    /**
     * Try register a new user
     */
    @Deprecated
    public RegisterMobile registerMobile() {
      return this.registerMobile;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
    }

    @Override
    public String toString() {
      // Built on first call and then reused. If two threads race, each may build the string, but
      // both build it from the same final field, so either stored result is equal. An absent
      // registerMobile prints as null.
      if ($toString == null) {
        $toString = "Data{"
          + "registerMobile=" + registerMobile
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
        // Compares the one field null-safely, so two Data objects that both lack registerMobile
        // are equal.
        return ((this.registerMobile == null) ? (that.registerMobile == null) : this.registerMobile.equals(that.registerMobile));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Uses the same multiply-then-XOR scheme as the nested classes, with one field. Example: a
      // null registerMobile gives h = 1 * 1000003 = 1000003, XOR 0, so the hash is 1000003.
      // $hashCode is written before the flag is set, so a thread that sees the flag true also sees
      // the stored hash.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (registerMobile == null) ? 0 : registerMobile.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * Created once per Data.Mapper and reused on every call to map, which is possible because it
       * keeps no per-call state.
       */
      public final RegisterMobileMutation.RegisterMobile.Mapper registerMobileFieldMapper = new RegisterMobileMutation.RegisterMobile.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // The cast means this mapper needs a RealResponseReader; any other ResponseReader
        // implementation fails with ClassCastException. The ObjectReader passes the sub-reader for
        // the registerMobile object to the shared RegisterMobile.Mapper, and its result becomes
        // the Data field.
        final RegisterMobileMutation.RegisterMobile registerMobile = (RegisterMobileMutation.RegisterMobile) ((RealResponseReader) reader).readObject($responseFields[0], new ResponseReader.ObjectReader() {
          @Override
          public Object read(ResponseReader reader) {
            return registerMobileFieldMapper.map(reader);
          }
        });
        return new Data(registerMobile);
      }
    }
  }

  /**
   * Immutable view of the registerMobile object. The fields marked non-optional in $responseFields
   * are exactly the reference fields the constructor checks for null. A reply missing one of them
   * therefore fails during mapping instead of yielding a partial object.
   */
  public static class RegisterMobile {
    /**
     * Array positions are part of the contract: Mapper.map reads element 0 as __typename, element
     * 5 as emailStatus, and so on, so inserting a field shifts every later index. Here birthDate,
     * country, firstName, lastName and zip are marked optional, the same fields the constructor
     * leaves unchecked.
     */
    public static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forString("birthDate", "birthDate", null, true, Collections.emptyList()),
      ResponseField.forString("country", "country", null, true, Collections.emptyList()),
      ResponseField.forString("defaultAlbum", "defaultAlbum", null, false, Collections.emptyList()),
      ResponseField.forString("email", "email", null, false, Collections.emptyList()),
      ResponseField.forString("emailStatus", "emailStatus", null, false, Collections.emptyList()),
      ResponseField.forString("firstName", "firstName", null, true, Collections.emptyList()),
      ResponseField.forString("lastName", "lastName", null, true, Collections.emptyList()),
      ResponseField.forObject("subscription", "subscription", null, false, Collections.emptyList()),
      ResponseField.forString("token", "token", null, false, Collections.emptyList()),
      ResponseField.forString("username", "username", null, false, Collections.emptyList()),
      ResponseField.forString("zip", "zip", null, true, Collections.emptyList())
    };

    public final String __typename;

    public final String birthDate;

    public final String country;

    public final String defaultAlbum;

    public final String email;

    /**
     * Held as an enum while the reply carries a string. Mapper converts it with
     * EmailStatus.safeValueOf before construction.
     */
    public final com.bellazo.android.type.EmailStatus emailStatus;

    public final String firstName;

    public final String lastName;

    public final Subscription subscription;

    public final String token;

    public final String username;

    public final String zip;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public RegisterMobile(String __typename, String birthDate,
        String country, String defaultAlbum, String email,
        com.bellazo.android.type.EmailStatus emailStatus, String firstName,
        String lastName, Subscription subscription, String token,
        String username, String zip) {
      // Each check runs just before its own assignment, in field order, so the first missing
      // required value in that order decides the message. Example: with both defaultAlbum and
      // token null, the constructor reports "defaultAlbum == null" and never reaches the token
      // check.
      Utils.checkNotNull(__typename, "__typename == null");
      this.__typename = __typename;
      this.birthDate = birthDate;
      this.country = country;
      Utils.checkNotNull(defaultAlbum, "defaultAlbum == null");
      this.defaultAlbum = defaultAlbum;
      Utils.checkNotNull(email, "email == null");
      this.email = email;
      Utils.checkNotNull(emailStatus, "emailStatus == null");
      this.emailStatus = emailStatus;
      this.firstName = firstName;
      this.lastName = lastName;
      Utils.checkNotNull(subscription, "subscription == null");
      this.subscription = subscription;
      Utils.checkNotNull(token, "token == null");
      this.token = token;
      Utils.checkNotNull(username, "username == null");
      this.username = username;
      this.zip = zip;
    }

    public String __typename() {
      return this.__typename;
    }

    /**
     * User birth date or null if not set
     */
    public String birthDate() {
      return this.birthDate;
    }

    /**
     * User country or null if not set
     */
    public String country() {
      return this.country;
    }

    /**
     * User default album
     */
    public String defaultAlbum() {
      return this.defaultAlbum;
    }

    /**
     * User email
     */
    public String email() {
      return this.email;
    }

    /**
     * User email connection status
     */
    public com.bellazo.android.type.EmailStatus emailStatus() {
      return this.emailStatus;
    }

    /**
     * User first name or null if not set
     */
    public String firstName() {
      return this.firstName;
    }

    /**
     * User last name or null if not set
     */
    public String lastName() {
      return this.lastName;
    }

    /**
     * User subscription
     */
    public Subscription subscription() {
      return this.subscription;
    }

    /**
     * User token
     */
    public String token() {
      return this.token;
    }

    /**
     * Username
     */
    public String username() {
      return this.username;
    }

    /**
     * Zip code or null if not set
     */
    public String zip() {
      return this.zip;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        // Built once from final fields. The nested subscription contributes its own cached
        // toString, so the whole tree of objects is rendered only on the first call.
        $toString = "RegisterMobile{"
          + "__typename=" + __typename + ", "
          + "birthDate=" + birthDate + ", "
          + "country=" + country + ", "
          + "defaultAlbum=" + defaultAlbum + ", "
          + "email=" + email + ", "
          + "emailStatus=" + emailStatus + ", "
          + "firstName=" + firstName + ", "
          + "lastName=" + lastName + ", "
          + "subscription=" + subscription + ", "
          + "token=" + token + ", "
          + "username=" + username + ", "
          + "zip=" + zip
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof RegisterMobile) {
        RegisterMobile that = (RegisterMobile) o;
        // Required fields are compared with a direct equals call, which depends on the constructor
        // having rejected nulls. Optional fields use the null-safe form, so two objects that both
        // lack birthDate match on that field.
        return this.__typename.equals(that.__typename)
         && ((this.birthDate == null) ? (that.birthDate == null) : this.birthDate.equals(that.birthDate))
         && ((this.country == null) ? (that.country == null) : this.country.equals(that.country))
         && this.defaultAlbum.equals(that.defaultAlbum)
         && this.email.equals(that.email)
         && this.emailStatus.equals(that.emailStatus)
         && ((this.firstName == null) ? (that.firstName == null) : this.firstName.equals(that.firstName))
         && ((this.lastName == null) ? (that.lastName == null) : this.lastName.equals(that.lastName))
         && this.subscription.equals(that.subscription)
         && this.token.equals(that.token)
         && this.username.equals(that.username)
         && ((this.zip == null) ? (that.zip == null) : this.zip.equals(that.zip));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Folds the twelve fields in declaration order, multiplying by 1000003 before each XOR, with
      // every null optional field contributing 0. The int product wraps on overflow, which only
      // scrambles bits further. Because order matters, swapping the values of two String fields
      // changes the hash. equals and hashCode use the same fields and null rules, so equal objects
      // hash alike.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (birthDate == null) ? 0 : birthDate.hashCode();
        h *= 1000003;
        h ^= (country == null) ? 0 : country.hashCode();
        h *= 1000003;
        h ^= defaultAlbum.hashCode();
        h *= 1000003;
        h ^= email.hashCode();
        h *= 1000003;
        h ^= emailStatus.hashCode();
        h *= 1000003;
        h ^= (firstName == null) ? 0 : firstName.hashCode();
        h *= 1000003;
        h ^= (lastName == null) ? 0 : lastName.hashCode();
        h *= 1000003;
        h ^= subscription.hashCode();
        h *= 1000003;
        h ^= token.hashCode();
        h *= 1000003;
        h ^= username.hashCode();
        h *= 1000003;
        h ^= (zip == null) ? 0 : zip.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<RegisterMobile> {
      public final RegisterMobileMutation.Subscription.Mapper subscriptionFieldMapper = new RegisterMobileMutation.Subscription.Mapper();

      @Override
      public RegisterMobile map(ResponseReader reader) {
        // Each read takes the ResponseField at a fixed index of $responseFields, so the indices
        // used below must follow that array exactly.
        final RealResponseReader realReader = (RealResponseReader) reader;
        final String __typename = realReader.readString($responseFields[0]);
        final String birthDate = realReader.readString($responseFields[1]);
        final String country = realReader.readString($responseFields[2]);
        final String defaultAlbum = realReader.readString($responseFields[3]);
        final String email = realReader.readString($responseFields[4]);
        final String emailStatusValue = realReader.readString($responseFields[5]);
        // The null test keeps safeValueOf from receiving null. A null raw value then fails the
        // constructor's emailStatus check, because the field is required.
        final com.bellazo.android.type.EmailStatus emailStatus = emailStatusValue != null ? com.bellazo.android.type.EmailStatus.safeValueOf(emailStatusValue) : null;
        final String firstName = realReader.readString($responseFields[6]);
        final String lastName = realReader.readString($responseFields[7]);
        // The sub-reader for the subscription object goes to the shared Subscription.Mapper. If
        // readObject yields null, the constructor's subscription check throws.
        final Subscription subscription = (Subscription) realReader.readObject($responseFields[8], new ResponseReader.ObjectReader() {
          @Override
          public Object read(ResponseReader reader) {
            return subscriptionFieldMapper.map(reader);
          }
        });
        final String token = realReader.readString($responseFields[9]);
        final String username = realReader.readString($responseFields[10]);
        final String zip = realReader.readString($responseFields[11]);
        // Argument order must match the constructor's parameter list. Most neighbouring parameters
        // are Strings, so swapping two of them would still compile.
        return new RegisterMobile(__typename, birthDate, country, defaultAlbum, email, emailStatus, firstName, lastName, subscription, token, username, zip);
      }
    }
  }

  /**
   * Subscription part of the reply. Required scalars (isTrial, totalImagesCount,
   * totalUserUsedSpace) are primitives, while account, expDate, recurring, subscriptionStatus,
   * thresholdDetails and trialExpDate are optional and may be null.
   */
  public static class Subscription {
    public static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forString("account", "account", null, true, Collections.emptyList()),
      ResponseField.forString("expDate", "expDate", null, true, Collections.emptyList()),
      ResponseField.forBoolean("isTrial", "isTrial", null, false, Collections.emptyList()),
      ResponseField.forList("notifications", "notifications", null, false, Collections.emptyList()),
      ResponseField.forObject("plan", "plan", null, false, Collections.emptyList()),
      ResponseField.forBoolean("recurring", "recurring", null, true, Collections.emptyList()),
      ResponseField.forString("subscriptionStatus", "subscriptionStatus", null, true, Collections.emptyList()),
      ResponseField.forObject("thresholdDetails", "thresholdDetails", null, true, Collections.emptyList()),
      ResponseField.forInt("totalImagesCount", "totalImagesCount", null, false, Collections.emptyList()),
      ResponseField.forDouble("totalUserUsedSpace", "totalUserUsedSpace", null, false, Collections.emptyList()),
      ResponseField.forString("trialExpDate", "trialExpDate", null, true, Collections.emptyList())
    };

    public final String __typename;

    public final com.bellazo.android.type.BillingAccount account;

    public final String expDate;

    public final boolean isTrial;

    public final List<com.bellazo.android.type.ModalNotificationType> notifications;

    public final Plan plan;

    /**
     * Boxed because the field is optional: null means the reply carried no value, which is
     * distinct from false.
     */
    public final Boolean recurring;

    public final com.bellazo.android.type.UserSubscriptionStatus subscriptionStatus;

    public final ThresholdDetails thresholdDetails;

    public final int totalImagesCount;

    public final double totalUserUsedSpace;

    public final String trialExpDate;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Subscription(String __typename,
        com.bellazo.android.type.BillingAccount account, String expDate,
        boolean isTrial,
        List<com.bellazo.android.type.ModalNotificationType> notifications,
        Plan plan, Boolean recurring,
        com.bellazo.android.type.UserSubscriptionStatus subscriptionStatus,
        ThresholdDetails thresholdDetails, int totalImagesCount,
        double totalUserUsedSpace, String trialExpDate) {
      // Only __typename, notifications and plan are checked. The three primitives cannot hold
      // null, and every other field is optional.
      Utils.checkNotNull(__typename, "__typename == null");
      this.__typename = __typename;
      this.account = account;
      this.expDate = expDate;
      this.isTrial = isTrial;
      Utils.checkNotNull(notifications, "notifications == null");
      this.notifications = notifications;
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

    /**
     * User account type or null if not set
     */
    public com.bellazo.android.type.BillingAccount account() {
      return this.account;
    }

    /**
     * User subscription expiration day or null if not set
     */
    public String expDate() {
      return this.expDate;
    }

    /**
     * Whether user is trial user
     */
    public boolean isTrial() {
      return this.isTrial;
    }

    /**
     * User notifications
     */
    public List<com.bellazo.android.type.ModalNotificationType> notifications() {
      return this.notifications;
    }

    /**
     * User plan
     */
    public Plan plan() {
      return this.plan;
    }

    /**
     * Is user plan recurring or null if not set
     */
    public Boolean recurring() {
      return this.recurring;
    }

    /**
     * User subscription status or null if not set
     */
    public com.bellazo.android.type.UserSubscriptionStatus subscriptionStatus() {
      return this.subscriptionStatus;
    }

    public ThresholdDetails thresholdDetails() {
      return this.thresholdDetails;
    }

    /**
     * Total user total images count
     */
    public int totalImagesCount() {
      return this.totalImagesCount;
    }

    /**
     * Total user used space
     */
    public double totalUserUsedSpace() {
      return this.totalUserUsedSpace;
    }

    /**
     * User trial expiration day or null if not set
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
        $toString = "Subscription{"
          + "__typename=" + __typename + ", "
          + "account=" + account + ", "
          + "expDate=" + expDate + ", "
          + "isTrial=" + isTrial + ", "
          + "notifications=" + notifications + ", "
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
      if (o instanceof Subscription) {
        Subscription that = (Subscription) o;
        // totalUserUsedSpace is compared by bit pattern, as Double.equals does, so NaN equals NaN
        // while 0.0 and -0.0 differ. This matches the Double hash used in hashCode, keeping equal
        // objects at equal hashes.
        return this.__typename.equals(that.__typename)
         && ((this.account == null) ? (that.account == null) : this.account.equals(that.account))
         && ((this.expDate == null) ? (that.expDate == null) : this.expDate.equals(that.expDate))
         && this.isTrial == that.isTrial
         && this.notifications.equals(that.notifications)
         && this.plan.equals(that.plan)
         && ((this.recurring == null) ? (that.recurring == null) : this.recurring.equals(that.recurring))
         && ((this.subscriptionStatus == null) ? (that.subscriptionStatus == null) : this.subscriptionStatus.equals(that.subscriptionStatus))
         && ((this.thresholdDetails == null) ? (that.thresholdDetails == null) : this.thresholdDetails.equals(that.thresholdDetails))
         && this.totalImagesCount == that.totalImagesCount
         && Double.doubleToLongBits(this.totalUserUsedSpace) == Double.doubleToLongBits(that.totalUserUsedSpace)
         && ((this.trialExpDate == null) ? (that.trialExpDate == null) : this.trialExpDate.equals(that.trialExpDate));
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
        h ^= (account == null) ? 0 : account.hashCode();
        h *= 1000003;
        h ^= (expDate == null) ? 0 : expDate.hashCode();
        h *= 1000003;
        // Boolean.hashCode is 1231 for true and 1237 for false, so isTrial contributes one of
        // those two values. Integer.valueOf(...).hashCode() further down is just the int itself.
        h ^= Boolean.valueOf(isTrial).hashCode();
        h *= 1000003;
        h ^= notifications.hashCode();
        h *= 1000003;
        h ^= plan.hashCode();
        h *= 1000003;
        h ^= (recurring == null) ? 0 : recurring.hashCode();
        h *= 1000003;
        h ^= (subscriptionStatus == null) ? 0 : subscriptionStatus.hashCode();
        h *= 1000003;
        h ^= (thresholdDetails == null) ? 0 : thresholdDetails.hashCode();
        h *= 1000003;
        h ^= Integer.valueOf(totalImagesCount).hashCode();
        h *= 1000003;
        h ^= Double.valueOf(totalUserUsedSpace).hashCode();
        h *= 1000003;
        h ^= (trialExpDate == null) ? 0 : trialExpDate.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Subscription> {
      /**
       * One mapper per nested object type, created with this Subscription.Mapper and reused for
       * every subscription it parses.
       */
      public final Plan.Mapper planFieldMapper = new Plan.Mapper();

      public final ThresholdDetails.Mapper thresholdDetailsFieldMapper = new ThresholdDetails.Mapper();

      @Override
      public Subscription map(ResponseReader reader) {
        final RealResponseReader realReader = (RealResponseReader) reader;
        final String __typename = realReader.readString($responseFields[0]);
        // Same null guard as emailStatus. Here account is optional, though, so a missing value is
        // stored as null instead of failing.
        final String accountValue = realReader.readString($responseFields[1]);
        final com.bellazo.android.type.BillingAccount account = accountValue != null ? com.bellazo.android.type.BillingAccount.safeValueOf(accountValue) : null;
        final String expDate = realReader.readString($responseFields[2]);
        // readBoolean returns a Boolean, and assigning it to a primitive unboxes it. A null
        // isTrial in the reply therefore throws NullPointerException here, before the constructor
        // is reached.
        final boolean isTrial = realReader.readBoolean($responseFields[3]);
        // Each item's string goes straight to ModalNotificationType.safeValueOf, without the null
        // test used for single enum fields, so a null item reaches safeValueOf as it is. The list
        // itself is required, and a null list fails the constructor's notifications check.
        final List<com.bellazo.android.type.ModalNotificationType> notifications = realReader.readList($responseFields[4], new ResponseReader.ListReader() {
          @Override
          public Object read(ResponseReader.ListItemReader listItemReader) {
            return com.bellazo.android.type.ModalNotificationType.safeValueOf(listItemReader.readString());
          }
        });
        final Plan plan = (Plan) realReader.readObject($responseFields[5], new ResponseReader.ObjectReader() {
          @Override
          public Object read(ResponseReader reader) {
            return planFieldMapper.map(reader);
          }
        });
        // Kept boxed, so a missing recurring becomes null instead of throwing as isTrial would.
        final Boolean recurring = realReader.readBoolean($responseFields[6]);
        final String subscriptionStatusValue = realReader.readString($responseFields[7]);
        final com.bellazo.android.type.UserSubscriptionStatus subscriptionStatus = subscriptionStatusValue != null ? com.bellazo.android.type.UserSubscriptionStatus.safeValueOf(subscriptionStatusValue) : null;
        final ThresholdDetails thresholdDetails = (ThresholdDetails) realReader.readObject($responseFields[8], new ResponseReader.ObjectReader() {
          @Override
          public Object read(ResponseReader reader) {
            return thresholdDetailsFieldMapper.map(reader);
          }
        });
        // The same unboxing rule covers the int and double fields: totalImagesCount and
        // totalUserUsedSpace must be present in the reply, or mapping throws.
        final int totalImagesCount = realReader.readInt($responseFields[9]);
        final double totalUserUsedSpace = realReader.readDouble($responseFields[10]);
        final String trialExpDate = realReader.readString($responseFields[11]);
        return new Subscription(__typename, account, expDate, isTrial, notifications, plan, recurring, subscriptionStatus, thresholdDetails, totalImagesCount, totalUserUsedSpace, trialExpDate);
      }
    }
  }

  /**
   * Plan part of the subscription, with seventeen fields. billingCycleMonths, hostingThreshold,
   * maxImagesCount and maxSpace are the optional ones, and they are the only fields that are
   * neither primitives nor checked by the constructor.
   */
  public static class Plan {
    public static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forList("addons", "addons", null, false, Collections.emptyList()),
      ResponseField.forBoolean("ads", "ads", null, false, Collections.emptyList()),
      ResponseField.forBoolean("allowed", "allowed", null, false, Collections.emptyList()),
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

    public final List<Addon> addons;

    public final boolean ads;

    public final boolean allowed;

    /**
     * A boxed Integer because the reply may omit it. Addon's billingCycleMonths, by contrast, is a
     * required int.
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

    public Plan(String __typename, List<Addon> addons, boolean ads,
        boolean allowed, Integer billingCycleMonths, Bt bt,
        String currency, boolean downloadOrigin,
        HostingThreshold hostingThreshold, Integer maxImagesCount,
        Double maxSpace, boolean nsfwUpload, String planId, double price,
        boolean sharePrivate, String title, int trialPeriod) {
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

    /**
     * List of addons
     */
    public List<Addon> addons() {
      return this.addons;
    }

    /**
     * Whether there are Ads for user
     */
    public boolean ads() {
      return this.ads;
    }

    public boolean allowed() {
      return this.allowed;
    }

    /**
     * Plan billing cycle months
     */
    public Integer billingCycleMonths() {
      return this.billingCycleMonths;
    }

    public Bt bt() {
      return this.bt;
    }

    /**
     * User plan currency
     */
    public String currency() {
      return this.currency;
    }

    public boolean downloadOrigin() {
      return this.downloadOrigin;
    }

    /**
     * User plan hosting threshold or null if not set
     */
    public HostingThreshold hostingThreshold() {
      return this.hostingThreshold;
    }

    /**
     * User plan maximal images count or null if not set
     */
    public Integer maxImagesCount() {
      return this.maxImagesCount;
    }

    /**
     * User plan maximal space or null if not set
     */
    public Double maxSpace() {
      return this.maxSpace;
    }

    /**
     * Is nsfw upload allowed for the plan
     */
    public boolean nsfwUpload() {
      return this.nsfwUpload;
    }

    /**
     * User planId
     */
    public String planId() {
      return this.planId;
    }

    /**
     * User plan price
     */
    public double price() {
      return this.price;
    }

    /**
     * Is plan sharePrivate enabled
     */
    public boolean sharePrivate() {
      return this.sharePrivate;
    }

    /**
     * User plan title
     */
    public String title() {
      return this.title;
    }

    /**
     * Users trial period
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
        // price is compared by bit pattern, like totalUserUsedSpace in Subscription. maxSpace is a
        // boxed Double and uses Double.equals, which follows the same bit-pattern rule, with two
        // nulls counting as equal.
        return this.__typename.equals(that.__typename)
         && this.addons.equals(that.addons)
         && this.ads == that.ads
         && this.allowed == that.allowed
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
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= addons.hashCode();
        h *= 1000003;
        h ^= Boolean.valueOf(ads).hashCode();
        h *= 1000003;
        h ^= Boolean.valueOf(allowed).hashCode();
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
        h ^= Integer.valueOf(trialPeriod).hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Plan> {
      /**
       * Created with this Plan.Mapper and reused for every Plan and for every Addon in its list,
       * because map holds no per-call state.
       */
      public final Addon.Mapper addonFieldMapper = new Addon.Mapper();

      public final Bt.Mapper btFieldMapper = new Bt.Mapper();

      public final HostingThreshold.Mapper hostingThresholdFieldMapper = new HostingThreshold.Mapper();

      @Override
      public Plan map(ResponseReader reader) {
        final RealResponseReader realReader = (RealResponseReader) reader;
        final String __typename = realReader.readString($responseFields[0]);
        // Uses two levels of readers: readList walks the array, and for each item readObject
        // passes a sub-reader to the shared Addon.Mapper. This gives one Addon per element, in
        // reply order. A null list fails the constructor's addons check.
        final List<Addon> addons = realReader.readList($responseFields[1], new ResponseReader.ListReader() {
          @Override
          public Object read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader() {
              @Override
              public Object read(ResponseReader reader) {
                return addonFieldMapper.map(reader);
              }
            });
          }
        });
        final boolean ads = realReader.readBoolean($responseFields[2]);
        final boolean allowed = realReader.readBoolean($responseFields[3]);
        // readInt gives an Integer, kept boxed here because billingCycleMonths is optional.
        // trialPeriod at index 16, by contrast, is unboxed and must be present.
        final Integer billingCycleMonths = realReader.readInt($responseFields[4]);
        final Bt bt = (Bt) realReader.readObject($responseFields[5], new ResponseReader.ObjectReader() {
          @Override
          public Object read(ResponseReader reader) {
            return btFieldMapper.map(reader);
          }
        });
        final String currency = realReader.readString($responseFields[6]);
        final boolean downloadOrigin = realReader.readBoolean($responseFields[7]);
        final HostingThreshold hostingThreshold = (HostingThreshold) realReader.readObject($responseFields[8], new ResponseReader.ObjectReader() {
          @Override
          public Object read(ResponseReader reader) {
            return hostingThresholdFieldMapper.map(reader);
          }
        });
        final Integer maxImagesCount = realReader.readInt($responseFields[9]);
        final Double maxSpace = realReader.readDouble($responseFields[10]);
        final boolean nsfwUpload = realReader.readBoolean($responseFields[11]);
        final String planId = realReader.readString($responseFields[12]);
        final double price = realReader.readDouble($responseFields[13]);
        final boolean sharePrivate = realReader.readBoolean($responseFields[14]);
        final String title = realReader.readString($responseFields[15]);
        final int trialPeriod = realReader.readInt($responseFields[16]);
        // Parameters must stay in constructor order. Several neighbours share a type, such as the
        // run of booleans and the Strings, so a swap would compile without complaint.
        return new Plan(__typename, addons, ads, allowed, billingCycleMonths, bt, currency, downloadOrigin, hostingThreshold, maxImagesCount, maxSpace, nsfwUpload, planId, price, sharePrivate, title, trialPeriod);
      }
    }
  }

  /**
   * Required object under Plan with three String fields. All three are required, and the
   * constructor rejects null in any of them.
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

    /**
     * Bt legacy id
     */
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
        return this.__typename.equals(that.__typename)
         && this.di.equals(that.di)
         && this.legacy.equals(that.legacy);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // With three required strings, the hash is ((1000003 ^ hash of __typename) * 1000003 ^ hash
      // of di) * 1000003 ^ hash of legacy, computed in wrapping int arithmetic.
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

    public static final class Mapper implements ResponseFieldMapper<Bt> {
      @Override
      public Bt map(ResponseReader reader) {
        final RealResponseReader realReader = (RealResponseReader) reader;
        final String __typename = realReader.readString($responseFields[0]);
        final String di = realReader.readString($responseFields[1]);
        final String legacy = realReader.readString($responseFields[2]);
        return new Bt(__typename, di, legacy);
      }
    }
  }

  /**
   * Optional object under Plan, which stores null when it is absent. Once it is present, both of
   * its fields are required.
   */
  public static class HostingThreshold {
    public static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forInt("maxHostingThreshold", "maxHostingThreshold", null, false, Collections.emptyList())
    };

    public final String __typename;

    public final int maxHostingThreshold;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public HostingThreshold(String __typename, int maxHostingThreshold) {
      Utils.checkNotNull(__typename, "__typename == null");
      this.__typename = __typename;
      this.maxHostingThreshold = maxHostingThreshold;
    }

    public String __typename() {
      return this.__typename;
    }

    /**
     * User plan maximum hosting threshold
     */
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
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        // The int is XORed in directly, which is the same as XORing its Integer hash. Example: a
        // maxHostingThreshold of 0 leaves h at its value after the multiply, so __typename alone
        // decides the hash.
        h ^= maxHostingThreshold;
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<HostingThreshold> {
      @Override
      public HostingThreshold map(ResponseReader reader) {
        final RealResponseReader realReader = (RealResponseReader) reader;
        final String __typename = realReader.readString($responseFields[0]);
        final int maxHostingThreshold = realReader.readInt($responseFields[1]);
        return new HostingThreshold(__typename, maxHostingThreshold);
      }
    }
  }

  /**
   * One element of Plan.addons. All six fields are required, with billingCycleMonths a primitive
   * int and price a primitive double, so a null for either throws in the mapper while unboxing.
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

    public final int billingCycleMonths;

    public final String braintreeId;

    public final String currency;

    public final double price;

    public final String title;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Addon(String __typename, int billingCycleMonths, String braintreeId,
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

    /**
     * Addon billing cycle months
     */
    public int billingCycleMonths() {
      return this.billingCycleMonths;
    }

    /**
     * Addon braintree id
     */
    public String braintreeId() {
      return this.braintreeId;
    }

    public String currency() {
      return this.currency;
    }

    /**
     * Addon price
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
        // billingCycleMonths goes in as the raw int, the same value Integer.hashCode would give.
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

    public static final class Mapper implements ResponseFieldMapper<Addon> {
      @Override
      public Addon map(ResponseReader reader) {
        final RealResponseReader realReader = (RealResponseReader) reader;
        final String __typename = realReader.readString($responseFields[0]);
        final int billingCycleMonths = realReader.readInt($responseFields[1]);
        final String braintreeId = realReader.readString($responseFields[2]);
        final String currency = realReader.readString($responseFields[3]);
        final double price = realReader.readDouble($responseFields[4]);
        final String title = realReader.readString($responseFields[5]);
        return new Addon(__typename, billingCycleMonths, braintreeId, currency, price, title);
      }
    }
  }

  /**
   * Optional object under Subscription. maxSpace is an optional boxed Double, while usedSpace is a
   * required primitive double.
   */
  public static class ThresholdDetails {
    public static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forDouble("maxSpace", "maxSpace", null, true, Collections.emptyList()),
      ResponseField.forDouble("usedSpace", "usedSpace", null, false, Collections.emptyList())
    };

    public final String __typename;

    public final Double maxSpace;

    public final double usedSpace;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public ThresholdDetails(String __typename, Double maxSpace,
        double usedSpace) {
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

    /**
     * Threshold details used space
     */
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
        // usedSpace is compared by bit pattern. maxSpace goes through Double.equals, with two
        // nulls counting as equal.
        return this.__typename.equals(that.__typename)
         && ((this.maxSpace == null) ? (that.maxSpace == null) : this.maxSpace.equals(that.maxSpace))
         && Double.doubleToLongBits(this.usedSpace) == Double.doubleToLongBits(that.usedSpace);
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
        h ^= (maxSpace == null) ? 0 : maxSpace.hashCode();
        h *= 1000003;
        h ^= Double.valueOf(usedSpace).hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<ThresholdDetails> {
      @Override
      public ThresholdDetails map(ResponseReader reader) {
        final RealResponseReader realReader = (RealResponseReader) reader;
        final String __typename = realReader.readString($responseFields[0]);
        // readDouble yields a Double. It stays boxed for maxSpace so a null survives, and is
        // unboxed for usedSpace, so a missing usedSpace throws during mapping.
        final Double maxSpace = realReader.readDouble($responseFields[1]);
        final double usedSpace = realReader.readDouble($responseFields[2]);
        return new ThresholdDetails(__typename, maxSpace, usedSpace);
      }
    }
  }
}
