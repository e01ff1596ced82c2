package pt.vodafone.tvnetvoz.model;

parcelable Bookmarks;
