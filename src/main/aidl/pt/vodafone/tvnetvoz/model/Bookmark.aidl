package pt.vodafone.tvnetvoz.model;

parcelable Bookmark;
