/*
 * Value holder pairing a calling UID with a boolean outcome, with equality, hashing and text all
 * built from both fields.
 */
package app.player2;

public final class CallerCheckResult {
    public final int callingUid;
    public final boolean result;

    public CallerCheckResult(int callingUid2, boolean result2) {
        this.callingUid = callingUid2;
        this.result = result2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof CallerCheckResult) {
                CallerCheckResult callerCheckResult = (CallerCheckResult) obj;
                if (this.callingUid == callerCheckResult.callingUid && this.result == callerCheckResult.result) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines both fields as uid times 31 plus the boolean hash; for uid 1000 and true that
        // is 31000 + 1231 = 32231, so equal objects always hash equally.
        int i = Integer.hashCode(this.callingUid) * 31;
        return Boolean.hashCode(this.result) + i;
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // The printed label is CallerCheckedInfo, so logs show that prefix for these objects.
        stringBuilder.append("CallerCheckedInfo(callingUid=");
        stringBuilder.append(this.callingUid);
        stringBuilder.append(", result=");
        stringBuilder.append(this.result);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }
}
