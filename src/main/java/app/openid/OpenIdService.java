/*
 * Binder client for asking a remote service registered under the descriptor
 * com.heytap.openid.IOpenID for an id. Stub.asInterface returns an in-process implementation when
 * the binder holds one, and otherwise wraps the binder in Proxy. Proxy's queryId writes three
 * strings into transaction code 1 and reads one string back.
 */
package app.openid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OpenIdService extends IInterface {

    public abstract class Stub extends Binder implements OpenIdService {

        public static OpenIdService asInterface(IBinder b) {
            if (b == null)
                return null;

            IInterface iin = b.queryLocalInterface("com.heytap.openid.IOpenID");

            // queryLocalInterface returns non-null only for an in-process object that attached
            // this descriptor; the instanceof check guards the cast.
            if (iin != null && iin instanceof OpenIdService)
                return (OpenIdService) iin;

            return new OpenIdService.Stub.Proxy(b);
        }

        public static class Proxy implements OpenIdService {

            public IBinder remoteBinder;

            public Proxy(IBinder b) {
                remoteBinder = b;
            }

            public String queryId(String pkgName, String signature, String ssoid) throws RemoteException {
                Parcel reqParcel = Parcel.obtain();
                Parcel replyParcel = Parcel.obtain();
                String result;

                try {
                    // The token, argument order and code 1 must match what the remote side reads.
                    reqParcel.writeInterfaceToken("com.heytap.openid.IOpenID");
                    reqParcel.writeString(pkgName);
                    reqParcel.writeString(signature);
                    reqParcel.writeString(ssoid);
                    remoteBinder.transact(1, reqParcel, replyParcel, 0);
                    // Rethrows any exception the remote side wrote before the result string is
                    // read.
                    replyParcel.readException();
                    result = replyParcel.readString();
                } finally {
                    // Both parcels are recycled even when the transaction throws.
                    replyParcel.recycle();
                    reqParcel.recycle();
                }

                return result;
            }

            @Override
            public IBinder asBinder() {
                return remoteBinder;
            }
        }
    }
}
