package pt.vodafone.tvnetvoz.model;

parcelable Box;
