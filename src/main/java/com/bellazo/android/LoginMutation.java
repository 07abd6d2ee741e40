/*
 * Defines one GraphQL login mutation for the Apollo client, with its fixed operation text and id,
 * its four input variables, and immutable value classes for the response tree. A caller creates a
 * LoginMutation through the constructor or the Builder. Both paths reject null inputs before a
 * Variables object is created, and that object supplies the variable map and an input marshaller.
 * On a response, responseFieldMapper() returns a Data.Mapper that walks Data, then Login, then
 * Subscription, which leads to Plan (with Addon, Bt and HostingThreshold) and to ThresholdDetails.
 * Each Mapper reads its own class's $responseFields by index and hands the values to a constructor
 * that rejects nulls for required fields. Every value class computes its toString and hashCode
 * once and caches them in transient volatile fields.
 */
package com.bellazo.android;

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
import com.bellazo.android.type.BillingAccount;
import com.bellazo.android.type.CaptchaSource;
import com.bellazo.android.type.EmailStatus;
import com.bellazo.android.type.ModalNotificationType;
import com.bellazo.android.type.UserMigrationStatus;
import com.bellazo.android.type.UserSubscriptionStatus;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;


/**
 * Mutation's first two type arguments are both Data, so the parsed response and the wrapped result
 * share one type, and wrapData can return its argument unchanged.
 */
public final class LoginMutation implements Mutation<LoginMutation.Data, LoginMutation.Data, LoginMutation.Variables> {
  /**
   * A fixed literal returned as-is by operationId(). Nothing computes it from QUERY_DOCUMENT, so
   * editing the query text here leaves this value unchanged.
   */
  public static final String OPERATION_ID = "2c492bf89c1f8a35f966ca48497096763942cb0bb1f2f71d9bc80b4b24482e74";

  /**
   * Each selection set below lists its fields in the same order as the $responseFields array of
   * the matching nested class. Adding a field here therefore also needs a ResponseField entry, a
   * class field, a constructor parameter and a read in that class's Mapper. All four variables are
   * declared non-null (String! and CaptchaSource!), which matches the null checks in the
   * constructor and in Builder.build. $username is used twice: as login's login argument and as
   * plan's login argument.
   */
  public static final String QUERY_DOCUMENT = "mutation Login($username: String!, $password: String!, $captchaToken: String!, $captchaSource: CaptchaSource!) {\n"
      + "  login(login: $username, password: $password, captchaToken: $captchaToken, captchaSource: $captchaSource) {\n"
      + "    __typename\n"
      + "    username\n"
      + "    email\n"
      + "    emailStatus\n"
      + "    firstName\n"
      + "    lastName\n"
      + "    birthDate\n"
      + "    country\n"
      + "    zip\n"
      + "    defaultAlbum\n"
      + "    mobileAlbum\n"
      + "    token\n"
      + "    fbId\n"
      + "    migrationNotified\n"
      + "    migrationStatus\n"
      + "    subscription {\n"
      + "      __typename\n"
      + "      account\n"
      + "      expDate\n"
      + "      isTrial\n"
      + "      notifications\n"
      + "      plan(login: $username) {\n"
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
      + "  }\n"
      + "}";

  /**
   * A single shared anonymous instance returned by name(). Its "Login" matches the operation name
   * written after "mutation" in QUERY_DOCUMENT.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override public String name() {
      return "Login";
    }
  };

  /**
   * Assigned once in the constructor, only after every input check has passed, and returned
   * unchanged by variables(), so every caller sees the same object.
   */
  private final Variables variables;

  /**
   * The same four Utils.checkNotNull calls, with the same messages, also run in Builder.build, so both ways
   * of building go through them before Variables is created.
   */
  public LoginMutation(String username, String password,
      String captchaToken, CaptchaSource captchaSource) {
    Utils.checkNotNull(username, "username == null");
    Utils.checkNotNull(password, "password == null");
    Utils.checkNotNull(captchaToken, "captchaToken == null");
    Utils.checkNotNull(captchaSource, "captchaSource == null");
    // Variables is created only after all four checks succeed. A failed check throws before this
    // line, so no LoginMutation with missing input can exist.
    variables = new Variables(username, password, captchaToken, captchaSource);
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
   * Identity, because the wrapped type and the data type are the same Data class.
   */
  @Override
  public Data wrapData(Data data) {
    return data;
  }

  @Override
  public Variables variables() {
    return variables;
  }

  /**
   * Returns a new Data.Mapper on each call. Building it also builds the whole chain of nested
   * mappers down to Addon, Bt, HostingThreshold and ThresholdDetails, and none of them keeps any
   * per-response state.
   */
  @Override
  public ResponseFieldMapper<Data> responseFieldMapper() {
    return new Data.Mapper();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * Alternative to the constructor. Any setter left uncalled leaves its field null, and that null
   * goes to the same Utils.checkNotNull calls as in the constructor.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * A mutable holder for the four inputs until build() is called. Setters can be called in any
   * order and more than once, and the last value set wins. build() does not clear the fields, so
   * one Builder can produce several mutations with the same values.
   */
  public static final class Builder {
    private String username;

    private String password;

    private String captchaToken;

    private CaptchaSource captchaSource;

    public Builder username(String username) {
      this.username = username;
      return this;
    }

    public Builder password(String password) {
      this.password = password;
      return this;
    }

    public Builder captchaToken(String captchaToken) {
      this.captchaToken = captchaToken;
      return this;
    }

    public Builder captchaSource(CaptchaSource captchaSource) {
      this.captchaSource = captchaSource;
      return this;
    }

    /**
     * If more than one field is missing, the first check in this order decides the message. For
     * example, with both password and captchaSource unset, the thrown message is "password ==
     * null".
     */
    public LoginMutation build() {
      Utils.checkNotNull(username, "username == null");
      Utils.checkNotNull(password, "password == null");
      Utils.checkNotNull(captchaToken, "captchaToken == null");
      Utils.checkNotNull(captchaSource, "captchaSource == null");
      // The constructor repeats the same four checks. They cannot fail here, because build has
      // already confirmed that every value is non-null.
      return new LoginMutation(username, password, captchaToken, captchaSource);
    }
  }

  /**
   * Holds the operation's input values twice: in the four typed fields read by the accessors and
   * the marshaller, and in valueMap, keyed by the variable names used in QUERY_DOCUMENT.
   */
  public static final class Variables extends Operation.Variables {
    private final String username;

    private final String password;

    private final String captchaToken;

    private final CaptchaSource captchaSource;

    /**
     * LinkedHashMap keeps insertion order, so iterating valueMap() yields username, password,
     * captchaToken and captchaSource in that order. transient leaves it out of Java serialization
     * of this object.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    public Variables(String username, String password, String captchaToken,
        CaptchaSource captchaSource) {
      this.username = username;
      this.password = password;
      this.captchaToken = captchaToken;
      this.captchaSource = captchaSource;
      // Each key must equal a $-variable name in QUERY_DOCUMENT, without the dollar sign.
      // captchaSource is stored as the enum object itself, while the marshaller writes its
      // rawValue() string instead.
      this.valueMap.put("username", username);
      this.valueMap.put("password", password);
      this.valueMap.put("captchaToken", captchaToken);
      this.valueMap.put("captchaSource", captchaSource);
    }

    public String username() {
      return username;
    }

    public String password() {
      return password;
    }

    public String captchaToken() {
      return captchaToken;
    }

    public CaptchaSource captchaSource() {
      return captchaSource;
    }

    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      // A new anonymous marshaller on each call. It writes the same four names as valueMap, in the
      // same order, all as strings.
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeString("username", username);
          writer.writeString("password", password);
          writer.writeString("captchaToken", captchaToken);
          // The enum goes out as its rawValue() string. A Variables built directly with a null
          // captchaSource throws NullPointerException at this call, because only the LoginMutation
          // paths check that input.
          writer.writeString("captchaSource", captchaSource.rawValue());
        }
      };
    }
  }

  /**
   * Root of the response tree. It holds only the login object, which may be null because the field
   * is declared optional and the constructor does not check it.
   */
  public static class Data implements Operation.Data {
    public static final ResponseField[] $responseFields;

    static {
      // Built in a static block rather than an array literal because the login field needs a
      // nested argument map assembled step by step.
      ResponseField[] fields = new ResponseField[1];
      Map<String, Object> arguments = new HashMap<>(4);
      Map<String, Object> loginArgument = new HashMap<>(2);
      // Each argument map pairs "kind" "Variable" with a variable name, marking the value as a
      // reference to an operation variable rather than a literal. Here the GraphQL argument login
      // refers to the variable username, mirroring login: $username in QUERY_DOCUMENT.
      loginArgument.put("kind", "Variable");
      loginArgument.put("variableName", "username");
      arguments.put("login", Collections.unmodifiableMap(loginArgument));
      Map<String, Object> passwordArgument = new HashMap<>(2);
      passwordArgument.put("kind", "Variable");
      passwordArgument.put("variableName", "password");
      // For password, captchaToken and captchaSource, the argument name and the variable name are
      // the same, unlike login.
      arguments.put("password", Collections.unmodifiableMap(passwordArgument));
      Map<String, Object> captchaTokenArgument = new HashMap<>(2);
      captchaTokenArgument.put("kind", "Variable");
      captchaTokenArgument.put("variableName", "captchaToken");
      arguments.put("captchaToken", Collections.unmodifiableMap(captchaTokenArgument));
      Map<String, Object> captchaSourceArgument = new HashMap<>(2);
      captchaSourceArgument.put("kind", "Variable");
      captchaSourceArgument.put("variableName", "captchaSource");
      arguments.put("captchaSource", Collections.unmodifiableMap(captchaSourceArgument));
      // The fourth argument, true, makes the field optional, which is why Data accepts a null
      // login. The response name and field name are both "login" because the query uses no alias.
      fields[0] = ResponseField.forObject("login", "login", Collections.unmodifiableMap(arguments), true,
          Collections.emptyList());
      $responseFields = fields;
    }

    /**
     * The only data held. It is null when the response has no login object, because neither the
     * Mapper nor the constructor checks it.
     */
    public final Login login;

    /**
     * The cached toString result. It is computed on the first call and never recomputed, which
     * stays correct because login is final.
     */
    private transient volatile String $toString;

    private transient volatile int $hashCode;

    /**
     * Written after $hashCode in hashCode(), so any thread that reads true here also sees the
     * stored hash, since both fields are volatile.
     */
    private transient volatile boolean $hashCodeMemoized;

    public Data(Login login) {
      this.login = login;
    }

    public Login login() {
      return this.login;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
    }

    @SuppressWarnings("unchecked")
    @Override
    public String toString() {
      // Two threads may both find null and build the string at the same time. They produce equal
      // strings, so the race only costs extra work.
      if ($toString == null) {
        $toString = "Data{"
          + "login=" + login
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
        // The null-safe form is needed because login is optional. Two Data objects that both have
        // a null login compare as equal.
        return ((this.login == null) ? (that.login == null) : this.login.equals(that.login));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Worked example: with login null, h starts at 1, becomes 1 * 1000003 = 1000003, and then
      // 1000003 ^ 0 leaves 1000003, which is stored and returned from then on.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (login == null) ? 0 : login.hashCode();
        // The hash is stored before the flag is set, so a concurrent caller that sees the flag as
        // true never reads the default 0 instead of the computed value.
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * Created once per Data.Mapper and reused by every map call. It holds only its own nested
       * Subscription.Mapper.
       */
      public final Login.Mapper loginFieldMapper = new Login.Mapper();

      @Override
      public Data map(ResponseReader responseReader) {
        // The reader must be an RealResponseReader; any other ResponseReader fails here with ClassCastException. The
        // callback builds the Login from the nested reader it is given.
        final Login login = (Login) ((RealResponseReader) responseReader).readObject($responseFields[0], new ResponseReader.ObjectReader() {
          @Override
          public Object read(ResponseReader reader) {
            // Runs only when the reader calls back with a nested reader for the login object. The
            // result is cast back to Login on the line above.
            return loginFieldMapper.map(reader);
          }
        });
        // No null check here, so a response without a login object still yields a Data, with a
        // null login.
        return new Data(login);
      }
    }
  }

  /**
   * The logged-in user's record, with seven required fields and nine optional ones. The required
   * fields are exactly the ones the constructor checks and the ones equals and hashCode use
   * without a null guard.
   */
  public static class Login {
    /**
     * Mapper.map uses these indexes directly, so reordering or removing an entry means updating
     * every $responseFields[n] there. The fourth argument is true exactly for the fields the
     * constructor stores without a Utils.checkNotNull call.
     */
    public static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forString("username", "username", null, false, Collections.emptyList()),
      ResponseField.forString("email", "email", null, false, Collections.emptyList()),
      ResponseField.forString("emailStatus", "emailStatus", null, false, Collections.emptyList()),
      ResponseField.forString("firstName", "firstName", null, true, Collections.emptyList()),
      ResponseField.forString("lastName", "lastName", null, true, Collections.emptyList()),
      ResponseField.forString("birthDate", "birthDate", null, true, Collections.emptyList()),
      ResponseField.forString("country", "country", null, true, Collections.emptyList()),
      ResponseField.forString("zip", "zip", null, true, Collections.emptyList()),
      ResponseField.forString("defaultAlbum", "defaultAlbum", null, false, Collections.emptyList()),
      ResponseField.forString("mobileAlbum", "mobileAlbum", null, true, Collections.emptyList()),
      ResponseField.forString("token", "token", null, false, Collections.emptyList()),
      ResponseField.forString("fbId", "fbId", null, true, Collections.emptyList()),
      ResponseField.forBoolean("migrationNotified", "migrationNotified", null, true, Collections.emptyList()),
      ResponseField.forString("migrationStatus", "migrationStatus", null, true, Collections.emptyList()),
      ResponseField.forObject("subscription", "subscription", null, false, Collections.emptyList())
    };

    public final String __typename;

    public final String username;

    public final String email;

    /**
     * Stored as a converted enum, not a raw string. Login.Mapper converts the string with
     * EmailStatus.safeValueOf before calling the constructor.
     */
    public final EmailStatus emailStatus;

    public final String firstName;

    public final String lastName;

    public final String birthDate;

    public final String country;

    public final String zip;

    public final String defaultAlbum;

    public final String mobileAlbum;

    public final String token;

    public final String fbId;

    /**
     * Boxed because the field is optional, so null means no value was present, which is distinct
     * from false.
     */
    public final Boolean migrationNotified;

    /**
     * Optional and converted from a string by the Mapper. When the response has no value, the
     * Mapper passes null straight through without calling safeValueOf.
     */
    public final UserMigrationStatus migrationStatus;

    /**
     * Required. Login.Mapper builds it from the nested object, and a missing object reaches the
     * constructor's check as null.
     */
    public final Subscription subscription;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Required fields each pass through Utils.checkNotNull before assignment. Nullable ones are stored as
     * given.
     */
    public Login(String __typename, String username, String email,
        EmailStatus emailStatus, String firstName, String lastName,
        String birthDate, String country, String zip,
        String defaultAlbum, String mobileAlbum, String token,
        String fbId, Boolean migrationNotified,
        UserMigrationStatus migrationStatus, Subscription subscription) {
      // The checks run in parameter order, so the first null decides the message. For example, if
      // both username and token are null, the exception names username, because it is checked
      // first.
      Utils.checkNotNull(__typename, "__typename == null");
      this.__typename = __typename;
      Utils.checkNotNull(username, "username == null");
      this.username = username;
      Utils.checkNotNull(email, "email == null");
      this.email = email;
      Utils.checkNotNull(emailStatus, "emailStatus == null");
      this.emailStatus = emailStatus;
      // These five optional strings are stored as given, and null is a valid value for each.
      this.firstName = firstName;
      this.lastName = lastName;
      this.birthDate = birthDate;
      this.country = country;
      this.zip = zip;
      Utils.checkNotNull(defaultAlbum, "defaultAlbum == null");
      this.defaultAlbum = defaultAlbum;
      this.mobileAlbum = mobileAlbum;
      Utils.checkNotNull(token, "token == null");
      this.token = token;
      this.fbId = fbId;
      this.migrationNotified = migrationNotified;
      this.migrationStatus = migrationStatus;
      // Checked last. Every other required field has already passed its check by the time a
      // missing subscription throws.
      Utils.checkNotNull(subscription, "subscription == null");
      this.subscription = subscription;
    }

    public String __typename() {
      return this.__typename;
    }

    public String username() {
      return this.username;
    }

    public String email() {
      return this.email;
    }

    public EmailStatus emailStatus() {
      return this.emailStatus;
    }

    public String firstName() {
      return this.firstName;
    }

    public String lastName() {
      return this.lastName;
    }

    public String birthDate() {
      return this.birthDate;
    }

    public String country() {
      return this.country;
    }

    public String zip() {
      return this.zip;
    }

    public String defaultAlbum() {
      return this.defaultAlbum;
    }

    public String mobileAlbum() {
      return this.mobileAlbum;
    }

    public String token() {
      return this.token;
    }

    public String fbId() {
      return this.fbId;
    }

    public Boolean migrationNotified() {
      return this.migrationNotified;
    }

    public UserMigrationStatus migrationStatus() {
      return this.migrationStatus;
    }

    public Subscription subscription() {
      return this.subscription;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
    }

    @SuppressWarnings("unchecked")
    @Override
    public String toString() {
      // Lists all sixteen fields in declaration order. The nested subscription contributes its own
      // cached toString, so the text is built once per object at every level.
      if ($toString == null) {
        $toString = "Login{"
          + "__typename=" + __typename + ", "
          + "username=" + username + ", "
          + "email=" + email + ", "
          + "emailStatus=" + emailStatus + ", "
          + "firstName=" + firstName + ", "
          + "lastName=" + lastName + ", "
          + "birthDate=" + birthDate + ", "
          + "country=" + country + ", "
          + "zip=" + zip + ", "
          + "defaultAlbum=" + defaultAlbum + ", "
          + "mobileAlbum=" + mobileAlbum + ", "
          + "token=" + token + ", "
          + "fbId=" + fbId + ", "
          + "migrationNotified=" + migrationNotified + ", "
          + "migrationStatus=" + migrationStatus + ", "
          + "subscription=" + subscription
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Login) {
        Login that = (Login) o;
        // Required fields are compared with a direct equals call, because the constructor
        // guarantees they are non-null. Optional fields use the null-safe form, where two nulls
        // count as equal. The && chain stops at the first mismatch.
        return this.__typename.equals(that.__typename)
         && this.username.equals(that.username)
         && this.email.equals(that.email)
         && this.emailStatus.equals(that.emailStatus)
         && ((this.firstName == null) ? (that.firstName == null) : this.firstName.equals(that.firstName))
         && ((this.lastName == null) ? (that.lastName == null) : this.lastName.equals(that.lastName))
         && ((this.birthDate == null) ? (that.birthDate == null) : this.birthDate.equals(that.birthDate))
         && ((this.country == null) ? (that.country == null) : this.country.equals(that.country))
         && ((this.zip == null) ? (that.zip == null) : this.zip.equals(that.zip))
         && this.defaultAlbum.equals(that.defaultAlbum)
         && ((this.mobileAlbum == null) ? (that.mobileAlbum == null) : this.mobileAlbum.equals(that.mobileAlbum))
         && this.token.equals(that.token)
         && ((this.fbId == null) ? (that.fbId == null) : this.fbId.equals(that.fbId))
         && ((this.migrationNotified == null) ? (that.migrationNotified == null) : this.migrationNotified.equals(that.migrationNotified))
         && ((this.migrationStatus == null) ? (that.migrationStatus == null) : this.migrationStatus.equals(that.migrationStatus))
         && this.subscription.equals(that.subscription);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Mixes the fields in the same order as equals: multiply by 1000003, then XOR in the field's
      // hash. Because of the multiply, swapping two fields' values changes the result. Null
      // optional fields contribute 0, and overflow simply wraps around in int arithmetic.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= username.hashCode();
        h *= 1000003;
        h ^= email.hashCode();
        h *= 1000003;
        h ^= emailStatus.hashCode();
        h *= 1000003;
        h ^= (firstName == null) ? 0 : firstName.hashCode();
        h *= 1000003;
        h ^= (lastName == null) ? 0 : lastName.hashCode();
        h *= 1000003;
        h ^= (birthDate == null) ? 0 : birthDate.hashCode();
        h *= 1000003;
        h ^= (country == null) ? 0 : country.hashCode();
        h *= 1000003;
        h ^= (zip == null) ? 0 : zip.hashCode();
        h *= 1000003;
        h ^= defaultAlbum.hashCode();
        h *= 1000003;
        h ^= (mobileAlbum == null) ? 0 : mobileAlbum.hashCode();
        h *= 1000003;
        h ^= token.hashCode();
        h *= 1000003;
        h ^= (fbId == null) ? 0 : fbId.hashCode();
        h *= 1000003;
        h ^= (migrationNotified == null) ? 0 : migrationNotified.hashCode();
        h *= 1000003;
        h ^= (migrationStatus == null) ? 0 : migrationStatus.hashCode();
        h *= 1000003;
        // Calls Subscription.hashCode, which is computed and cached on its first use here.
        h ^= subscription.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Login> {
      /**
       * Created once per Login.Mapper and reused for every Subscription read by this mapper.
       */
      public final Subscription.Mapper subscriptionFieldMapper = new Subscription.Mapper();

      @Override
      public Login map(ResponseReader responseReader) {
        // The cast fails with ClassCastException for any reader that is not a RealResponseReader.
        // Each read below takes the ResponseField at a fixed index in $responseFields.
        final RealResponseReader fieldReader = (RealResponseReader) responseReader;
        final String __typename = fieldReader.readString($responseFields[0]);
        final String username = fieldReader.readString($responseFields[1]);
        final String email = fieldReader.readString($responseFields[2]);
        // Read as a plain string and converted to EmailStatus only on the return line, after all
        // other fields have been read.
        final String emailStatus = fieldReader.readString($responseFields[3]);
        final String firstName = fieldReader.readString($responseFields[4]);
        final String lastName = fieldReader.readString($responseFields[5]);
        final String birthDate = fieldReader.readString($responseFields[6]);
        final String country = fieldReader.readString($responseFields[7]);
        final String zip = fieldReader.readString($responseFields[8]);
        final String defaultAlbum = fieldReader.readString($responseFields[9]);
        final String mobileAlbum = fieldReader.readString($responseFields[10]);
        final String token = fieldReader.readString($responseFields[11]);
        final String fbId = fieldReader.readString($responseFields[12]);
        // Kept boxed with no unboxing, so a missing value stays null instead of throwing.
        final Boolean migrationNotified = fieldReader.readBoolean($responseFields[13]);
        final String migrationStatus = fieldReader.readString($responseFields[14]);
        // The callback maps the nested object. If the response has no subscription object, the
        // Login constructor then throws "subscription == null".
        final Subscription subscription = (Subscription) fieldReader.readObject($responseFields[15], new ResponseReader.ObjectReader() {
          @Override
          public Object read(ResponseReader reader) {
            return subscriptionFieldMapper.map(reader);
          }
        });
        // The argument order must match the constructor's parameter order. Several neighbouring
        // parameters are Strings, so a swap would still compile and silently mix up fields. A null
        // emailStatus string produces null here, which then fails the constructor's check, while a
        // null migrationStatus string is allowed and stays null.
        return new Login(__typename, username, email, emailStatus != null ? EmailStatus.safeValueOf(emailStatus) : null, firstName, lastName, birthDate, country, zip, defaultAlbum, mobileAlbum, token, fbId, migrationNotified, migrationStatus != null ? UserMigrationStatus.safeValueOf(migrationStatus) : null, subscription);
      }
    }
  }

  /**
   * The account's subscription. Its required fields are either primitives, which can never be
   * null, or objects checked in the constructor: __typename, notifications and plan.
   */
  public static class Subscription {
    public static final ResponseField[] $responseFields;

    static {
      // Built in a static block because the plan field needs an argument map. Index n here must
      // match the nth read in Subscription.Mapper.
      ResponseField[] fields = new ResponseField[12];
      fields[0] = ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList());
      fields[1] = ResponseField.forString("account", "account", null, true, Collections.emptyList());
      fields[2] = ResponseField.forString("expDate", "expDate", null, true, Collections.emptyList());
      // Required, so the Mapper unboxes it into a primitive boolean.
      fields[3] = ResponseField.forBoolean("isTrial", "isTrial", null, false, Collections.emptyList());
      // Required list. Each item is read as a string and converted to ModalNotificationType in the
      // Mapper.
      fields[4] = ResponseField.forList("notifications", "notifications", null, false, Collections.emptyList());
      // plan takes one argument, login, bound to the username variable, which matches plan(login:
      // $username) in QUERY_DOCUMENT.
      Map<String, Object> planArguments = new HashMap<>(1);
      Map<String, Object> loginArgument = new HashMap<>(2);
      loginArgument.put("kind", "Variable");
      loginArgument.put("variableName", "username");
      planArguments.put("login", Collections.unmodifiableMap(loginArgument));
      // Required, with the argument map attached, so the plan selection is tied to the same
      // username the mutation sends.
      fields[5] = ResponseField.forObject("plan", "plan", Collections.unmodifiableMap(planArguments), false,
          Collections.emptyList());
      fields[6] = ResponseField.forBoolean("recurring", "recurring", null, true, Collections.emptyList());
      fields[7] = ResponseField.forString("subscriptionStatus", "subscriptionStatus", null, true, Collections.emptyList());
      // Optional object. The Mapper passes whatever it reads straight through, and the constructor
      // does not check it.
      fields[8] = ResponseField.forObject("thresholdDetails", "thresholdDetails", null, true, Collections.emptyList());
      // totalImagesCount and totalUserUsedSpace are required and become the primitives int and
      // double.
      fields[9] = ResponseField.forInt("totalImagesCount", "totalImagesCount", null, false, Collections.emptyList());
      fields[10] = ResponseField.forDouble("totalUserUsedSpace", "totalUserUsedSpace", null, false, Collections.emptyList());
      fields[11] = ResponseField.forString("trialExpDate", "trialExpDate", null, true, Collections.emptyList());
      $responseFields = fields;
    }

    public final String __typename;

    public final BillingAccount account;

    public final String expDate;

    public final boolean isTrial;

    /**
     * The constructor keeps the reference it is given, so the list's contents are whatever the
     * reader produced.
     */
    public final List<ModalNotificationType> notifications;

    public final Plan plan;

    /**
     * Boxed because it is optional, so null means absent, which differs from false.
     */
    public final Boolean recurring;

    public final UserSubscriptionStatus subscriptionStatus;

    public final ThresholdDetails thresholdDetails;

    public final int totalImagesCount;

    /**
     * A primitive double compared by bits in equals and hashed through Double.hashCode.
     */
    public final double totalUserUsedSpace;

    public final String trialExpDate;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Subscription(String __typename, BillingAccount account,
        String expDate, boolean isTrial,
        List<ModalNotificationType> notifications, Plan plan,
        Boolean recurring, UserSubscriptionStatus subscriptionStatus,
        ThresholdDetails thresholdDetails, int totalImagesCount,
        double totalUserUsedSpace, String trialExpDate) {
      // Only three checks are needed here. The primitive parameters cannot be null, and the
      // remaining object fields are optional.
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

    @SuppressWarnings("unchecked")
    @Override
    public String toString() {
      if ($toString == null) {
        // Lists all twelve fields. plan and thresholdDetails contribute their own cached strings,
        // and a null thresholdDetails prints as "null".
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
        // Primitives are compared with ==. totalUserUsedSpace is compared through
        // doubleToLongBits, so NaN equals NaN and 0.0 differs from -0.0, which keeps equals
        // consistent with the Double.hashCode used below.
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
        // Boolean.hashCode gives 1231 for true and 1237 for false. So when isTrial is true, 1231
        // is XORed into h at this step.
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
        // The int is XORed in directly, which is the same value Integer.hashCode would give.
        h ^= totalImagesCount;
        h *= 1000003;
        // Double.hashCode XORs the high and low 32 bits of the value's bit pattern, which matches
        // the bitwise comparison in equals.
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
       * Two nested mappers, each created once per Subscription.Mapper and reused on every call.
       */
      public final Plan.Mapper planFieldMapper = new Plan.Mapper();

      public final ThresholdDetails.Mapper thresholdDetailsFieldMapper = new ThresholdDetails.Mapper();

      @Override
      public Subscription map(ResponseReader responseReader) {
        final RealResponseReader fieldReader = (RealResponseReader) responseReader;
        final String __typename = fieldReader.readString($responseFields[0]);
        final String account = fieldReader.readString($responseFields[1]);
        final String expDate = fieldReader.readString($responseFields[2]);
        // booleanValue() unboxes the result, so a null read for this required field throws
        // NullPointerException before the constructor runs.
        final boolean isTrial = fieldReader.readBoolean($responseFields[3]).booleanValue();
        // The callback runs once per list element. Each element is read as a string and converted
        // with ModalNotificationType.safeValueOf, and the resulting list is passed on as the
        // notifications value.
        final List<ModalNotificationType> notifications = fieldReader.readList($responseFields[4], new ResponseReader.ListReader() {
          @Override
          public Object read(ResponseReader.ListItemReader reader) {
            return ModalNotificationType.safeValueOf(reader.readString());
          }
        });
        // If the response has no plan object, the null reaches the constructor's "plan == null"
        // check.
        final Plan plan = (Plan) fieldReader.readObject($responseFields[5], new ResponseReader.ObjectReader() {
          @Override
          public Object read(ResponseReader reader) {
            return planFieldMapper.map(reader);
          }
        });
        final Boolean recurring = fieldReader.readBoolean($responseFields[6]);
        // Kept as a raw string until the return line, where it is converted only if it is
        // non-null.
        final String subscriptionStatus = fieldReader.readString($responseFields[7]);
        // Optional. A missing object is passed through to the constructor as null, which it
        // accepts.
        final ThresholdDetails thresholdDetails = (ThresholdDetails) fieldReader.readObject($responseFields[8], new ResponseReader.ObjectReader() {
          @Override
          public Object read(ResponseReader reader) {
            return thresholdDetailsFieldMapper.map(reader);
          }
        });
        // Both lines unbox, so a null read for either required number throws NullPointerException.
        final int totalImagesCount = fieldReader.readInt($responseFields[9]).intValue();
        final double totalUserUsedSpace = fieldReader.readDouble($responseFields[10]).doubleValue();
        final String trialExpDate = fieldReader.readString($responseFields[11]);
        // account and subscriptionStatus go through safeValueOf only when non-null, so a missing
        // value stays null rather than being passed to the converter.
        return new Subscription(__typename, account != null ? BillingAccount.safeValueOf(account) : null, expDate, isTrial, notifications, plan, recurring, subscriptionStatus != null ? UserSubscriptionStatus.safeValueOf(subscriptionStatus) : null, thresholdDetails, totalImagesCount, totalUserUsedSpace, trialExpDate);
      }
    }
  }

  /**
   * A subscription plan. Four optional fields use boxed types or plain object references, namely
   * billingCycleMonths, hostingThreshold, maxImagesCount and maxSpace, while every other field is
   * either a primitive or checked for null in the constructor.
   */
  public static class Plan {
    /**
     * The order must match both the plan selection set in QUERY_DOCUMENT and the index used by
     * each read in Plan.Mapper. For example, trialPeriod is index 16, the last of seventeen
     * entries.
     */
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
     * Boxed Integer because the field is optional here, unlike Addon.billingCycleMonths, which is
     * a required int.
     */
    public final Integer billingCycleMonths;

    public final Bt bt;

    public final String currency;

    public final boolean downloadOrigin;

    public final HostingThreshold hostingThreshold;

    public final Integer maxImagesCount;

    /**
     * Optional, so it is a boxed Double. equals compares it with Double.equals, which also
     * compares bit patterns.
     */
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
      // Six checks cover every required object field: __typename, addons, bt, currency, planId and
      // title. The booleans, price and trialPeriod are primitives and so are never null.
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

    @SuppressWarnings("unchecked")
    @Override
    public String toString() {
      if ($toString == null) {
        // Lists all seventeen fields. addons prints through List.toString, which calls each
        // Addon's cached toString.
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
        // Booleans and ints are compared with ==, price by its bit pattern, and optional boxed
        // fields with null-safe equals. addons compares element by element in list order.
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
        // List.hashCode combines its elements' hashes in order, and each Addon caches its own
        // hash.
        h ^= addons.hashCode();
        h *= 1000003;
        // Each primitive boolean adds 1231 for true or 1237 for false, so for example ads and
        // allowed both true contribute 1231 at each of their two steps.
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
        // trialPeriod is XORed in as a raw int at the last step, which is why it has no multiply
        // after it.
        h ^= trialPeriod;
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Plan> {
      /**
       * Three nested mappers, one per object-typed field, each created once per Plan.Mapper.
       */
      public final Addon.Mapper addonFieldMapper = new Addon.Mapper();

      public final Bt.Mapper btFieldMapper = new Bt.Mapper();

      public final HostingThreshold.Mapper hostingThresholdFieldMapper = new HostingThreshold.Mapper();

      @Override
      public Plan map(ResponseReader responseReader) {
        final RealResponseReader fieldReader = (RealResponseReader) responseReader;
        final String __typename = fieldReader.readString($responseFields[0]);
        // The outer callback runs once per list element and reads that element as an object. The
        // inner callback then maps it to an Addon, so the list holds one Addon per element, in
        // response order.
        final List<Addon> addons = fieldReader.readList($responseFields[1], new ResponseReader.ListReader() {
          @Override
          public Object read(ResponseReader.ListItemReader listReader) {
            return listReader.readObject(new ResponseReader.ObjectReader() {
              @Override
              public Object read(ResponseReader reader) {
                return addonFieldMapper.map(reader);
              }
            });
          }
        });
        // booleanValue() unboxes, so a null read for ads or allowed throws NullPointerException.
        final boolean ads = fieldReader.readBoolean($responseFields[2]).booleanValue();
        final boolean allowed = fieldReader.readBoolean($responseFields[3]).booleanValue();
        // No unboxing, because the field is optional, so null is kept.
        final Integer billingCycleMonths = fieldReader.readInt($responseFields[4]);
        // If the response has no bt object, the constructor's "bt == null" check fails.
        final Bt bt = (Bt) fieldReader.readObject($responseFields[5], new ResponseReader.ObjectReader() {
          @Override
          public Object read(ResponseReader reader) {
            return btFieldMapper.map(reader);
          }
        });
        final String currency = fieldReader.readString($responseFields[6]);
        final boolean downloadOrigin = fieldReader.readBoolean($responseFields[7]).booleanValue();
        // Optional object. A missing value stays null and the constructor accepts it.
        final HostingThreshold hostingThreshold = (HostingThreshold) fieldReader.readObject($responseFields[8], new ResponseReader.ObjectReader() {
          @Override
          public Object read(ResponseReader reader) {
            return hostingThresholdFieldMapper.map(reader);
          }
        });
        // maxImagesCount and maxSpace stay boxed, so a missing value is kept as null.
        final Integer maxImagesCount = fieldReader.readInt($responseFields[9]);
        final Double maxSpace = fieldReader.readDouble($responseFields[10]);
        final boolean nsfwUpload = fieldReader.readBoolean($responseFields[11]).booleanValue();
        final String planId = fieldReader.readString($responseFields[12]);
        // A required double. A null read throws NullPointerException at doubleValue().
        final double price = fieldReader.readDouble($responseFields[13]).doubleValue();
        final boolean sharePrivate = fieldReader.readBoolean($responseFields[14]).booleanValue();
        final String title = fieldReader.readString($responseFields[15]);
        final int trialPeriod = fieldReader.readInt($responseFields[16]).intValue();
        // The five boolean parameters are ads, allowed, downloadOrigin, nsfwUpload and
        // sharePrivate. Swapping any two still compiles, so the order must follow the constructor
        // exactly.
        return new Plan(__typename, addons, ads, allowed, billingCycleMonths, bt, currency, downloadOrigin, hostingThreshold, maxImagesCount, maxSpace, nsfwUpload, planId, price, sharePrivate, title, trialPeriod);
      }
    }
  }

  /**
   * All three strings are required and are passed to Utils.checkNotNull in the constructor.
   */
  public static class Bt {
    /**
     * All three entries have the optional flag set to false, which matches the three constructor
     * checks.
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
      // The checks run in field order, so with both di and legacy null, the message is "di ==
      // null".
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

    @SuppressWarnings("unchecked")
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
        // No null guards are needed, because the constructor guarantees all three strings are
        // non-null.
        return this.__typename.equals(that.__typename)
         && this.di.equals(that.di)
         && this.legacy.equals(that.legacy);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // The same multiply-and-XOR pattern over three strings, cached after the first call.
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
      public Bt map(ResponseReader responseReader) {
        // Reads the three strings by index. Any null read fails in the constructor with that
        // field's message.
        final RealResponseReader fieldReader = (RealResponseReader) responseReader;
        final String __typename = fieldReader.readString($responseFields[0]);
        final String di = fieldReader.readString($responseFields[1]);
        final String legacy = fieldReader.readString($responseFields[2]);
        return new Bt(__typename, di, legacy);
      }
    }
  }

  /**
   * A nested object that Plan holds as optional. Inside it, both fields are required.
   */
  public static class HostingThreshold {
    public static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forInt("maxHostingThreshold", "maxHostingThreshold", null, false, Collections.emptyList())
    };

    public final String __typename;

    /**
     * A primitive int, so it has no null state. Its value is XORed directly into the hash.
     */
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

    public int maxHostingThreshold() {
      return this.maxHostingThreshold;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
    }

    @SuppressWarnings("unchecked")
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
        // The int is compared with ==. The string needs no null guard because the constructor
        // checks it.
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
        // Worked step: after the __typename step, h is multiplied by 1000003 and then XORed with
        // the raw int. For example, a value of 0 leaves the product unchanged.
        h ^= maxHostingThreshold;
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<HostingThreshold> {
      @Override
      public HostingThreshold map(ResponseReader responseReader) {
        final RealResponseReader fieldReader = (RealResponseReader) responseReader;
        final String __typename = fieldReader.readString($responseFields[0]);
        // intValue() unboxes, so a null read for this required int throws NullPointerException.
        final int maxHostingThreshold = fieldReader.readInt($responseFields[1]).intValue();
        return new HostingThreshold(__typename, maxHostingThreshold);
      }
    }
  }

  /**
   * One element of Plan.addons. All six fields are required: the four strings are checked in the
   * constructor, and billingCycleMonths and price are primitives.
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
      // Four checks run in field order (__typename, braintreeId, currency, title), so the first
      // null among them decides the message.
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

    @SuppressWarnings("unchecked")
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
        // price is compared by its bit pattern, consistent with the Double.hashCode step in
        // hashCode. The other fields are compared with == for the int and equals for the strings.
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

    public static final class Mapper implements ResponseFieldMapper<Addon> {
      @Override
      public Addon map(ResponseReader responseReader) {
        final RealResponseReader fieldReader = (RealResponseReader) responseReader;
        final String __typename = fieldReader.readString($responseFields[0]);
        // Both lines unbox required numbers, so a null read for either one throws
        // NullPointerException.
        final int billingCycleMonths = fieldReader.readInt($responseFields[1]).intValue();
        final String braintreeId = fieldReader.readString($responseFields[2]);
        final String currency = fieldReader.readString($responseFields[3]);
        final double price = fieldReader.readDouble($responseFields[4]).doubleValue();
        final String title = fieldReader.readString($responseFields[5]);
        // Arguments follow constructor order. braintreeId, currency and title are all Strings, so
        // a swap among them would compile unnoticed.
        return new Addon(__typename, billingCycleMonths, braintreeId, currency, price, title);
      }
    }
  }

  /**
   * A nested object that Subscription holds as optional. maxSpace is optional inside it, while
   * __typename and usedSpace are required.
   */
  public static class ThresholdDetails {
    public static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forDouble("maxSpace", "maxSpace", null, true, Collections.emptyList()),
      ResponseField.forDouble("usedSpace", "usedSpace", null, false, Collections.emptyList())
    };

    public final String __typename;

    /**
     * Boxed, so it can be null, unlike usedSpace, which is a primitive.
     */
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

    public double usedSpace() {
      return this.usedSpace;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
      @Override public void marshal(ResponseWriter writer) {}
    };
    }

    @SuppressWarnings("unchecked")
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
        // maxSpace uses null-safe Double.equals and usedSpace uses doubleToLongBits. Both compare
        // bit patterns, so NaN equals NaN in each case.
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
      public ThresholdDetails map(ResponseReader responseReader) {
        final RealResponseReader fieldReader = (RealResponseReader) responseReader;
        final String __typename = fieldReader.readString($responseFields[0]);
        // Left boxed, so a missing maxSpace is kept as null.
        final Double maxSpace = fieldReader.readDouble($responseFields[1]);
        // doubleValue() unboxes, so a null read for usedSpace throws NullPointerException before
        // the constructor runs.
        final double usedSpace = fieldReader.readDouble($responseFields[2]).doubleValue();
        return new ThresholdDetails(__typename, maxSpace, usedSpace);
      }
    }
  }
}
