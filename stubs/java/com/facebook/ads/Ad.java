// Stand-in for Facebook Audience Network's Ad (not served by any registry): the type the
// listeners are handed; the app calls nothing on it.
package com.facebook.ads;

public interface Ad {
}
