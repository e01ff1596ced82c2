package pt.vodafone.tvnetvoz.model;

parcelable VideoDetail;
