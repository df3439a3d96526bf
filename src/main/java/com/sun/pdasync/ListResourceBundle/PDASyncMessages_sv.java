/*
 * Maps English synchronization messages, used word for word as keys, to Swedish text for a Swedish
 * locale. getContents hands ResourceBundle the table below, which it reads into its lookup on
 * first use. Long messages are stored as separate fragments, each under its own key, so each
 * fragment must be fetched by itself.
 */
package com.sun.pdasync.ListResourceBundle;

public class PDASyncMessages_sv extends java.util.ListResourceBundle {

    /**
     * Returns the static table itself, so every call and every instance share the one array.
     */
    public Object[][] getContents() { return contents; }

    /**
     * Keys written with + are joined at compile time into one constant, and a lookup must match
     * that joined text. Trailing spaces, as after a colon or at the end of a fragment, belong to
     * both key and value, so the text after them stays separated.
     */
    static final Object[][] contents = {
	{ "Could not set look and feel: ", "Det gick inte att ställa in känslan: " },
	{ "PDA Synchronization", "PDA-synkronisering"},
	{ "Close", "Stäng"},
	{ "Could not find help set file: ",
	  "Hj\u00e4lpinst\u00e4llningsfilen kunde inte hittas: " },
	{ "Too Many Categories. category not added to HH - ",
	  "F\u00f6r m\u00e5nga kategorier. Kategorin lades inte till i HH - " },
	{ "The following record was modified on one platform and deleted" +
	  " on the other: ",
	  "F\u00f6ljande post \u00e4ndrades p\u00e5 en plattform och togs " +
	  "bort p\u00e5 den andra: "
	},
	{ "The modified version will appear on both platforms.",
	  "Den \u00e4ndrade versionen visas p\u00e5 b\u00e5da " +
	  "plattformarna." },
	{ "The following record was modified on both the Palm organizer" +
	  " and the Desktop: ",
	  "F\u00f6ljande post \u00e4ndrades b\u00e5de i Palm organizer och " +
	  "p\u00e5 skrivbordet: "
	},
	{ "This record will be duplicated on each platform. Delete the " +
	  "unwanted record and HotSync again.",
	  "Den h\u00e4r posten kommer att dupliceras p\u00e5 b\u00e5da " +
	  "plattformarna. " +
	  "Delete the unwanted record and HotSync again."
	},
	{ "The following category was deleted on the Palm, but " +
	  "new/modified records are found ",
	  "F\u00f6ljande kategori togs bort p\u00e5 din Palm, men nya/\u00e4ndrade " +
	  "poster finns "
	},
	{ "in the same category on the Desktop: ",
	  "i samma kategori p\u00e5 skrivbordet: "
	},
	{ "The category will be retained. Modified records in this directory" +
	  " on desktop will be duplicated ",
	  "Kategorin kommer att beh\u00e5llas. \u00c4ndrade poster i den h\u00e4r " +
	  "katalogen p\u00e5 skrivbordet kommer att dupliceras "
	},
	{ "(UnFiled and the above category) on each platform. Delete the " +
	  "unwanted record(s) and HotSync again.",
	  "(ej sparade och ovanst\u00e5ende kategori) f\u00f6r varje plattform. " +
	  "Ta bort o\u00f6nskade poster och utf\u00f6r HotSync igen."
	}
    };
}
