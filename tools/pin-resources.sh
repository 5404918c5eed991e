#!/bin/sh
# Copies src/main/res to target/res and pins each resource that it defines to the value that the
# given R.java holds (values/public.xml), so that aapt keeps R.java's ids. Ids that layouts and
# menus make with @+id/ are declared in values/ids.xml first, since aapt pins only declared ones.
set -e
R=src/main/java/com/lannetix/liuliu/mian/R.java
out=target/res
rm -rf $out && mkdir -p $out/values && cp -r src/main/res/. $out/
defs=target/res-defined.txt
: > $defs
for f in $out/*/*; do
  d=$(basename $(dirname $f)); t=${d%%-*}; n=$(basename $f); n=${n%%.*}
  [ $t = values ] || echo "$t $n" >> $defs
done
cat $out/values*/*.xml | tr '\n' ' ' | sed 's/</\n</g' | sed -n \
  -e 's/^<\(string\|color\|dimen\|style\|attr\|bool\|integer\)[ \t][^>]*name="\([^":]*\)".*/\1 \2/p' \
  -e 's/^<\(string-array\|integer-array\|array\)[ \t][^>]*name="\([^"]*\)".*/array \2/p' \
  -e 's/^<item[ \t][^>]*type="\([a-z]*\)"[^>]*name="\([^"]*\)".*/\1 \2/p' \
  -e 's/^<item[ \t][^>]*name="\([^"]*\)"[^>]*type="\([a-z]*\)".*/\2 \1/p' >> $defs
cat $out/layout*/*.xml $out/menu*/*.xml 2>/dev/null | grep -o '@+id/[A-Za-z0-9_]*' | sed 's|@+id/\(.*\)|id \1 L|' >> $defs || true
awk -v ids=$out/values/ids.xml '
  FNR == NR { if ($0 ~ /static final class/) { t = $5 }
              else if ($0 ~ /static final int [A-Za-z0-9_]+ *=/ && t != "styleable") {
                n = $5; v = $7; sub(/;.*/, "", v)
                if (v !~ /^0x/) v = sprintf("0x%08x", v)
                id[t " " n] = v }
              next }
  { k = $1 " " $2; gsub(/\./, "_", k)
    if ((k in id) && !(($1 " " $2) in seen)) {
      seen[$1 " " $2] = 1
      print "  <public type=\"" $1 "\" name=\"" $2 "\" id=\"" id[k] "\"/>"
      if ($3 == "L") print "  <item type=\"id\" name=\"" $2 "\"/>" > ids } }
' $R $defs > $out/values/public.body
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'; cat $out/values/public.body; echo '</resources>'; } > $out/values/public.xml
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'; [ -f $out/values/ids.xml ] && cat $out/values/ids.xml; echo '</resources>'; } > $out/values/ids.tmp
mv $out/values/ids.tmp $out/values/pinned_ids.xml; rm -f $out/values/ids.xml $out/values/public.body
