package pt.vodafone.tvnetvoz.model;

parcelable PackageDetail;
