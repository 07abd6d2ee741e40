package print.io.beans.productvariants;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * Object representing the response from the API for an address query
 */
public class Result implements Parcelable
{

    public static final Parcelable.Creator<Result> CREATOR = new Parcelable.Creator<Result>()
    {
        public Result createFromParcel(Parcel in)
        {
            return new Result(in);
        }

        public Result[] newArray(int size)
        {
            return new Result[size];
        }
    };
    /**
     * Parcel read and write order of these fields must stay identical.
     */
    private boolean isValid;
    private String reason;
    private int score;
    private ProposedAddress proposedAddress;

    public Result(Parcel in)
    {
        // The boolean is carried as a byte, 1 for true and 0 for false.
        isValid = in.readByte() == 1;
        reason = in.readString();
        score = in.readInt();
        // Uses the ProposedAddress class loader so the nested Parcelable can be recreated. A null
        // address written by writeParcelable comes back as null.
        proposedAddress = in.readParcelable(ProposedAddress.class.getClassLoader());
    }

    /**
     * Build from JSON
     *
     * @param resultJson JSON to build from
     */
    public Result(JSONObject resultJson)
    {
        isValid = resultJson.optBoolean("IsValid");
        reason = resultJson.optString("Reason");
        // Score is 0 when the key is missing or not numeric, the same as a real score of 0.
        score = resultJson.optInt("Score");
        final JSONObject proposedAddressJson = resultJson.optJSONObject("ProposedAddress");
        // proposedAddress stays null when the response has no ProposedAddress object.
        if(proposedAddressJson != null)
        {
            proposedAddress = new ProposedAddress(proposedAddressJson);
        }
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * @return For valid addresses, this is the 'approved' address for this query ('Valid' address could be different
     * because of misspellings or rearrangements)
     */
    public ProposedAddress getProposedAddress()
    {
        return proposedAddress;
    }

    /**
     * @return Reason (if not valid) this address is not valid.
     */
    public String getReason()
    {
        return reason;
    }

    /**
     * @return Confidence (score) of this address result
     */
    public int getScore()
    {
        return score;
    }

    /**
     * @return Whether or not the given address is valid
     */
    public boolean isValid()
    {
        return isValid;
    }

    /**
     * @param score Set the score of the address
     */
    public void setScore(int score)
    {
        this.score = score;
    }

    @Override
    public String toString()
    {
        return "Result [isValid=" + isValid + ", reason=" + reason + ", score=" + score + ", proposedAddress="
                + proposedAddress + "]";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Must follow the same order as the Parcel constructor: validity byte, reason, score, then
        // address.
        dest.writeByte((byte) (isValid ? 1 : 0));
        dest.writeString(reason);
        dest.writeInt(score);
        dest.writeParcelable(proposedAddress, 0);
    }
}
